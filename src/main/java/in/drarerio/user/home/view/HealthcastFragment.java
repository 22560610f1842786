/*
 * Shows a list of healthcast videos fetched through VideosPresenter, with a loading dialog during
 * the request and a retry view when nothing can be shown. After the view is created, the presenter
 * is initialized, given this fragment as its FeedResponseView and asked to load the list.
 * onVideosLoaded parses the reply into the ordered videos map, and showVideos renders it. When the
 * reply yields no videos, ids saved under "healthcast_ids" are used instead. If the first video is
 * in progress, its watch screen opens automatically and a watch log is sent.
 */
package in.drarerio.user.home.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.drarerio.user.R;
import in.drarerio.user.adapter.VideoListAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.home.presenter.VideosPresenter;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthcastFragment extends Fragment implements FeedResponseView
{
    Typeface typeface;

    ProgressDialog loadingDialog;

    @BindView(R.id.cantConect)
    TextView cantConnectText;

    @BindView(R.id.retrylayout)
    LinearLayout retryLayout;

    @BindView(R.id.retryButton)
    TextView retryButton;

    @BindView(R.id.listView)
    ListView videosListView;

    /**
     * Set in onCreateView and used both as a Context and, after a cast, as the Activity for the
     * list adapter.
     */
    Context activity;

    com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * Keeps the order the presenter inserted; the video at index 0 is the one checked for
     * auto-play.
     */
    LinkedHashMap<String, VideoObject> videos = new LinkedHashMap<>();
    /**
     * apiHelper, presenter and preferences are never assigned in this class; presenter must be
     * non-null by onViewCreated.
     */
    RxApiHelper apiHelper;
    VideosPresenter presenter;

    SharedPreferences preferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        injectDependencies();
    }

    private void injectDependencies()
    {
        ((AppController) getActivity().getApplication()).getAppComponent().inject(this);
    }

    public HealthcastFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_healthcast, container, false);
        ButterKnife.bind(this, view);
        retryButton.setOnClickListener(	new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadHealthcasts();
            }
        });
        activity = getActivity();
        // Created once per view; loadHealthcasts shows it, and clearData or showRetry dismiss it.
        loadingDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
        retryLayout.setVisibility(View.GONE);
        videosListView.setVisibility(View.VISIBLE);
        // List rows get no click handler here.
        videosListView.setOnItemClickListener(null);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Reg.otf");

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before loading starts, so the presenter can call back into this
        // fragment.
        presenter.initialize();
        presenter.setView(this);
        loadHealthcasts();
    }

    private void loadHealthcasts()
    {
        try
        {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // The custom layout is set after show() because a ProgressDialog installs its own
            // content when first shown, which would replace any layout set earlier.
            loadingDialog.setContentView(R.layout.dialog_filter_fragment);
            TextView progressText = ButterKnife.findById(loadingDialog, R.id.progressBarText);
            progressText.setTypeface(typeface);
            progressText.setText("Loading..");
        } catch (Exception e)
        {
            // A failure while setting up the dialog is printed, and loading still proceeds.
            e.printStackTrace();
        }

        // The query carries the device id, followed directly by the user-id parameter text from
        // AppConstants.
        String url = "https://app.example/videos/get_healthcasts?v=47&device_id=" + AppConstants.getAndroidId(activity) + AppConstants.getUserIdParam(activity);

        presenter.loadVideos(url);
    }

    private void showVideos()
    {
        if (videos.size() > 0)
        {
            final VideoListAdapter adapter = new VideoListAdapter((Activity) activity, videos);
            videosListView.setAdapter(adapter);

            retryLayout.setVisibility(View.GONE);
            videosListView.setVisibility(View.VISIBLE);

            videosListView.invalidateViews();

            final VideoObject video = adapter.getVideo(0);
            // Opens the watch screen only when the first video's state equals
            // PrefKeys.IN_PROGRESS, and does so after a 300 ms delay.
            if (video.mState.equals(PrefKeys.IN_PROGRESS))
            {
                videosListView.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        Intent intent = new Intent(activity, WatchHealthCastActivity.class);
                        intent.putExtra("video", video);
                        // Logged with context "healthCast", index "0" and an empty nid, using the
                        // video's own ids.
                        logWatch(AppConstants.getAndroidId(activity), video.getVideoID(), "healthCast", String.valueOf(0), "", video.getID());
                        activity.startActivity(intent);
                    }
                }, 300);
            }
        } else
        {
            // With no parsed videos, ids saved in preferences are the fallback; if there are no
            // saved ids, the retry view is shown.
            String savedHealthcasts = preferences.getString("healthcast_ids", "");
            if (savedHealthcasts.equals(""))
            {
                showRetry();
            } else
            {
                videos = presenter.loadVideosFromIds(savedHealthcasts);
                if (videos.size() > 0)
                {
                    // This recursion goes at most one level deep, since the map is now non-empty
                    // and takes the first branch.
                    showVideos();
                } else
                {
                    showRetry();
                }
            }
        }
    }

    private void showRetry()
    {
        loadingDialog.dismiss();
        videosListView.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
        cantConnectText.setTypeface(typeface);
        retryButton.setTypeface(typeface);
        // The HTML renders the retry text bold and underlined.
        String url = "<b><u>Tap to Retry</u></b>";
        retryButton.setText(Html.fromHtml(url));
    }


    /**
     * Sends a fire-and-forget watch log; both callbacks ignore the outcome.
     */
    public void logWatch(String deviceId, String videoId, String context, String index, String nid, String id)
    {
        // Example: deviceId "d", id "7", videoId "v", context "healthCast", index "0" and nid ""
        // give "/log/watch?v=47&device_id=d", then the user-id text, then
        // "&id=7&video_id=v&context=healthCast&index=0".
        String logUrl = "/log/watch?v=47&device_id=" + deviceId + AppConstants.getUserIdParam(activity) + "&id=" + id + "&video_id=" + videoId + "&context=" + context + "&index=" + index;
        // nid is appended only when non-empty; a null nid throws here.
        if (!nid.equals(""))
            logUrl += "&nid=" + nid;

        LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
        Call<com.google.gson.JsonObject> call = logAction.logAction(logUrl);
        call.enqueue(new Callback<com.google.gson.JsonObject>()
        {
            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response)
            {

            }

            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t)
            {

            }
        });
    }

    @Override
    public void onVideosLoaded(com.google.gson.JsonObject result)
    {
        try
        {
            // Serializes the Gson object to a string and reparses it with org.json, the type
            // parseVideos takes.
            JSONObject jsonObject = new JSONObject(gson.toJson(result));
            videos = presenter.parseVideos(jsonObject);
            showVideos();
        } catch (JSONException e)
        {
            // On a parse error the map keeps its previous contents and nothing new is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void clearData()
    {
        // clearData only closes the loading dialog.
        loadingDialog.dismiss();
    }

    @Override
    public void removeData(String id)
    {
        // The id is ignored; every call shows the retry view.
        showRetry();
    }

    @Override
    public void storeData(com.google.gson.JsonObject result)
    {

    }

    @Override
    public rx.Observable<com.google.gson.JsonObject> loadData(String url)
    {
        // apiHelper must be non-null before any URL is requested through this method.
        return apiHelper.makeRequest(url);
    }
}
