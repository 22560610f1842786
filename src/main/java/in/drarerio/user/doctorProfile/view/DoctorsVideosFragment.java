/*
 * Shows a doctor's videos in a horizontal list that loads more pages as the user scrolls right.
 * onCreate injects the presenter and apiHelper, onCreateView binds the views and hands this
 * fragment to the presenter, and onViewCreated reads the doctor id and asks for the first page.
 * The presenter calls back createRequest, handleResponse and showVideos, which appends to the
 * shared videos list that the adapter displays. The isLoading flag is set when a page is requested
 * and cleared in showVideos or showError, so scroll events do not request the same page twice.
 */
package in.drarerio.user.doctorProfile.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.adapter.DoctorVideoAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.doctorProfile.presenter.VideoPresenter;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;

public class DoctorsVideosFragment extends Fragment implements VideosView {

    /*package*/ RxApiHelper apiHelper;
    @BindView(R.id.noVideosView)
    /*package*/ TextView txtNoVideos;
    @BindView(R.id.doctorVideosListView)
    /*package*/ RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    /*package*/ ProgressBar mPDialog;
    @BindView(R.id.imageViewNoVideos)
    /*package*/ ImageView imageViewNoVideos;
    /**
     * Checked before paging; while true, reaching the end of the list may request another page.
     */
    boolean hasMore = true;
    /*package*/ Context context;
    Typeface typeface;
    /*package*/ DoctorVideoAdapter adapter;
    /*package*/ Gson gson = new Gson();
    /*package*/ String doctorId;
    /*package*/ int visibleCount;
    /*package*/ int totalCount;
    /*package*/ int firstVisibleItem;
    /*package*/ @BindView(R.id.retrylayout)
    View retryLayoutDV;
    /**
     * True from a scroll-triggered request until showVideos or showError runs.
     */
    private boolean isLoading = false;
    /**
     * Accumulates every page received; its size is the start index of the next request, and the
     * adapter reads this same list.
     */
    public List<VideoObject> videos = new ArrayList<VideoObject>();

    public static DoctorsVideosFragment newInstance() {
        DoctorsVideosFragment fragment = new DoctorsVideosFragment();

        return fragment;
    }

    /*package*/ VideoPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView so presenter and apiHelper are set when the view is built; the
        // hosting activity's application must be an AppController.
        injectDependencies();
    }

    /**
     * Dependency Injection Method
     */
    private void injectDependencies() {
        AppController app = (AppController) getActivity().getApplication();
        app.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.doctor_video_fragement, container, false);
        ButterKnife.bind(this, rootView);
        /**
         * Setting up Context
         */
        context = getActivity();
        /**
         * Setting Presenter
         */
        presenter.setView(this);
        /**
         * Setup Recycler view
         */
        setupRecyclerView();
        return rootView;
    }

    /**
     * Setup Recycler View for the videos
     */
    private void setupRecyclerView() {
        /**
         * Setting Typeface
         */
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        /**
         * Setting RecyclerView Attributes
         */
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // Leftward or vertical scroll events (dx <= 0) never trigger a load.
                if (dx > 0) { // only when scrolling right
                    visibleCount = linearLayoutManager.getChildCount();
                    totalCount = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    // Loads when the last child reaches the end: with 3 visible children, first
                    // visible position 7 and 10 items, 3 + 7 >= 10 requests the page starting at
                    // videos.size().
                    if (visibleCount + firstVisibleItem >= totalCount && !isLoading && hasMore) {
                        isLoading = true;
                        mPDialog.setVisibility(View.VISIBLE);
                        presenter.loadVideos(videos.size(), doctorId);
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // The arguments bundle must carry the doctor id under DoctorID; with no arguments set,
        // getArguments returns null and this line throws.
        doctorId = getArguments().getString("DoctorID");
        // The first page always starts at index 0; later pages start at the size of videos.
        presenter.loadVideos(0, doctorId);
    }

    @Override
    public Observable<JsonObject> createRequest(final int startIndex, final String doctorId) {
        final String URL = "https://app.example/videos/doctor?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&did=" + doctorId + "&index=" + startIndex;
        return apiHelper.makeRequest(URL);
    }

    @Override
    public void clearData() {
        /**
         * Do Nothing.
         * No Data to delete
         */
    }

    @Override
    public void removeData(final String doctorId) {
    }

    @Override
    public void hideLoading() {
        mPDialog.setVisibility(View.GONE);
    }

    @Override
    public void showError(final String message) {
        // Hides the spinner and clears isLoading so that a later scroll to the end can request the
        // page again.
        mPDialog.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void storeData(final JsonObject response) {
        /**
         * Do Nothing for now
         */
    }

    @Override
    public Observable<JsonObject> loadData(final String doctorId) {
        return null;
    }

    @Override
    public void handleResponse(final JsonElement response) {
        try {
            // Converts the Gson element to a JSON string and then to an org.json JSONObject, the
            // type parseVideos takes.
            final JSONObject object = new JSONObject(gson.toJson(response));
            final List<VideoObject> videoObjects = presenter.parseVideos(doctorId, object);
            showVideos(videoObjects);
            System.out.print("");
        } catch (Exception e) {
            // Any parse or display failure is printed and dropped, and the list stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void showVideos(final List<VideoObject> doctorVideos) {
        // A null list leaves the spinner, isLoading and the views untouched.
        if (doctorVideos != null) {
            mPDialog.setVisibility(View.GONE);
            isLoading = false;
            videos.addAll(doctorVideos);
            /**
             * Store the videos only for the first time request
             */
            if (videos.size() <= 10) {
                // Saves only while the accumulated list holds ten or fewer items: a first reply of
                // 8 gives 8 and is saved, a second reply of 8 gives 16 and is not.
                presenter.saveVideos(doctorId, doctorVideos);
            }

            // The size is zero only when every reply so far was empty; that case shows the
            // no-videos text and image.
            if (videos.size() == 0) {
                txtNoVideos.setVisibility(View.VISIBLE);
                imageViewNoVideos.setVisibility(View.VISIBLE);
            } else {
                txtNoVideos.setVisibility(View.GONE);
                imageViewNoVideos.setVisibility(View.GONE);
                // The adapter is built once around the shared videos list, so later appends only
                // need notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new DoctorVideoAdapter(videos, (Activity) context);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
