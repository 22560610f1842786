/*
 * Shows a video's description as HTML text. onCreateView always starts a VideoDetailObserver
 * request with this fragment as its DataStore, and meanwhile shows either the description cached
 * on the host activity or a progress bar. storeData reads the description field from the reply,
 * renders it, and writes it back to the host, which may be WatchVideoActivity or
 * WatchHealthCastActivity. needsFetch is true on instances from newInstance until storeData
 * succeeds, so the cached text is used only when the view is rebuilt after a load or when the
 * fragment was made without newInstance.
 */
package in.drarerio.user.watchVideo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.app.AppController;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.watchVideo.presenter.VideoDetailObserver;

import org.json.JSONObject;

import rx.Observable;

public class VideoDiscriptionFragment extends Fragment implements DataStore {

    @BindView(R.id.progressBarDiscription)
    ProgressBar pDialog;

    @BindView(R.id.videoDiscriptionText)
    TextView videoDiscription;

    Typeface typeface;

    Context context;

    RxApiHelper apiHelper;

    Gson gson = new Gson();
    boolean needsFetch = false;

    VideoDiscriptionFragment self;

    VideoDetailObserver request;

    public static VideoDiscriptionFragment newInstance(String videoID) {
        VideoDiscriptionFragment f = new VideoDiscriptionFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putString("videoID", videoID);

        // A plain field outside the Bundle; a fragment recreated from its arguments starts with
        // false.
        f.needsFetch = true;

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;

        injectDependencies();
    }

    private void injectDependencies() {
        ((AppController) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        String videoID = arguments.getString("videoID");

        context = getActivity();

        // The font is loaded from assets on each view creation and applied only when text is set.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Reg.otf");
        View v = inflater.inflate(R.layout.video_discription_fragment_layout, container, false);
        ButterKnife.bind(this, v);

        // Adds 0.7 pixels between lines, with the multiplier kept at 1.
        videoDiscription.setLineSpacing(0.7f, 1.0f);

        AnalyticsUtil.sendEvent("WatchVideo", "Click", "seedescription", 1L);


        String url = "https://app.example/videos/get_about?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&video_id=" + videoID;
        request = new VideoDetailObserver(getActivity());
        request.view = this;
        // The request starts even when cached text is shown, so storeData later replaces it.
        request.fetchVideo(url);

        try {

            // If the host is not WatchVideoActivity, this cast throws. The catch below then shows
            // WatchHealthCastActivity's description.
            if (!((WatchVideoActivity) getActivity()).description.equals("") && !needsFetch) {
                videoDiscription.setTypeface(typeface);

                Spanned spanned;

                    spanned = Html.fromHtml(((WatchVideoActivity) getActivity()).description);

                videoDiscription.setText(spanned);

            } else {

                //Get Description Text
                showProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Text is set only when the health-cast host has a non-empty description.
            if (!((WatchHealthCastActivity) getActivity()).description.equals("")) {
                videoDiscription.setTypeface(typeface);
                videoDiscription.setText(Html.fromHtml(((WatchHealthCastActivity) getActivity()).description));
            }

        }

        return v;
    }

    private void hideProgress() {
        if (pDialog != null)
            pDialog.setVisibility(View.GONE);
    }

    private void showProgress() {
        if (pDialog != null)
            pDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearData() {
        hideProgress();
    }

    /**
     * The error text is ignored.
     */
    @Override
    public void removeData(String error) {
        // Hide the progress bar
        hideProgress();

    }

    /**
     * The reply goes through its JSON text into org.json; a reply without a description key makes
     * getString throw, leaving the text unchanged and needsFetch true.
     */
    @Override
    public void storeData(JsonObject response) {
        try {

            // Hidden first, so the bar goes away even when parsing then fails.
            hideProgress();

            String json = gson.toJson(response);

            String description = new JSONObject(json).getString("description");
            videoDiscription.setTypeface(typeface);
            videoDiscription.setText(Html.fromHtml(description));

            needsFetch = false;

            // Each host cast is tried separately; the one that does not match prints its
            // exception.
            try {
                ((WatchVideoActivity) getActivity()).description = description;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ((WatchHealthCastActivity) getActivity()).description = description;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Observable<JsonObject> loadData(String url) {
        // Only builds the observable; nothing here subscribes to it.
        return apiHelper.makeRequest(url);
    }
}
