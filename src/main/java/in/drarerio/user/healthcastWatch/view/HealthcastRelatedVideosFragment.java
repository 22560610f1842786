/*
 * A list of videos related to one video id, shown inside the healthcast screen. onCreate injects
 * dependencies through the application component, which supplies the api field. onCreateView
 * builds the request URL and hands it to a VideoObserver, with this fragment as its VideoDataView.
 * Through that interface, loadDetails supplies the request from api and showDetails receives the
 * JSON array. showDetails then parses each item into a map kept in insertion order and installs a
 * VideoListAdapter over it.
 */
package in.drarerio.user.healthcastWatch.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import in.drarerio.user.R;
import in.drarerio.user.adapter.VideoListAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.watchVideo.presenter.VideoObserver;
import in.drarerio.user.watchVideo.model.RelatedVideosApi;
import in.drarerio.user.watchVideo.view.VideoDataView;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthcastRelatedVideosFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VideoDataView {

    @BindView(R.id.videoList)
    ListView mListView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar mPDialog;

    String videoId;

    VideoListAdapter adapter;
    Context context;

    /**
     * Set to this in onCreate so that code inside callbacks can pass the fragment to the adapter.
     */
    HealthcastRelatedVideosFragment fragment;

    /**
     * Keyed by video id in arrival order. A repeated id replaces the stored video but keeps its
     * original position.
     */
    LinkedHashMap<String, VideoObject> videos = new LinkedHashMap<>();

    /**
     * The id travels in the arguments Bundle and is read back in onCreateView.
     */
    public static HealthcastRelatedVideosFragment newInstance(String id) {
        HealthcastRelatedVideosFragment fragment = new HealthcastRelatedVideosFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        // Needs getActivity(), which is non-null here because onCreate runs after attach.
        injectDependencies();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the user-id part of the request URL.
        this.context = activity;
    }

    VideoObserver videoLoader;

    private void injectDependencies() {
        final AppController application = (AppController) getActivity().getApplication();
        application.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videolist_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        view.setBackgroundColor(Color.TRANSPARENT);
        // Throws if the fragment was not created through newInstance, because the arguments would
        // be null.
        videoId = getArguments().getString("id");
        mListView.setOnItemClickListener(null);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The user-id parameter is appended directly after the device id, with no separator added
        // here.
        String url = "https://app.example/videos/get_related_videos?v=47&device_id="
                + AppConstants.getAndroidId(getActivity())
                + AppConstants.getUserIdParam(context) + "&video_id="
                + videoId;

        videoLoader = new VideoObserver(getActivity());
        // The view is set before fetchVideo so that results can be delivered back to this
        // fragment.
        videoLoader.view = this;
        videoLoader.fetchVideo(url);

        return view;
    }

    @Override
    public void hideLoading() {

    }
    @Override
    public void showError(String error) {
    }


    @Override
    public rx.Observable<JsonArray> loadDetails(String key) {
        // api is filled by injectDependencies in onCreate, so this relies on onCreate having run
        // first.
        return api.makeRequest(key);
    }

    @Override
    public void showDetails(JsonArray result) {
        try {
            Gson gson = new Gson();
            // Round-trips the Gson array through a JSON string, because VideoParser takes org.json
            // objects.
            JSONArray jsonArray = new JSONArray(gson.toJson(result));

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Hidden on the first item, whether or not it parses.
                    hideProgress();
                    JSONObject videoObject = jsonArray.getJSONObject(i);
                    VideoObject video = VideoParser.parseVideo(videoObject);
                    if (video != null) {
                        // Related videos are marked as read and not new before they are stored.
                        video.mIsRead = 1;
                        video.mNew = 0;
                        videos.put(video.getID(), video);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }
            if (videos != null) {
                // With no parsed videos, only the progress bar is hidden and the list stays empty.
                if (videos.size() > 0) {
                    // A new adapter is created on each result, over the whole accumulated map.
                    adapter = new VideoListAdapter(getActivity(), videos, fragment);
                    mListView.setAdapter(adapter);
                    mListView.invalidateViews();
                    adapter.notifyDataSetChanged();
                } else {
                    hideProgress();
                }
            } else
                hideProgress();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    RelatedVideosApi api;

    private void hideProgress() {
        if (mPDialog != null) {
            mPDialog.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsUtil.sendEvent("HealthCast","RelatedVideos","Click",1L);
    }

    /**
     * Stops the spinner at once; a pull does not reload the list.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }


}
