/*
 * A fragment that lists videos related to one video and opens a chosen one in WatchVideoActivity.
 * onCreateView reads the arguments, shows the progress bar and builds a request URL, which it
 * hands to a VideoObserver whose view is this fragment. As a VideoDataView, the fragment receives
 * a JSON array to show, an error, or the end of loading. showDetails parses each entry into a
 * VideoObject and fills the list through a VideoListAdapter that gets this fragment as its
 * listener. openVideo either parks the player intent on the hosting AskDoctorsWatchVideoActivity
 * behind its satisfaction dialog or finishes the host and starts the player; both paths log the
 * watch.
 */
package in.drarerio.user.queryVideoWatch.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.adapter.VideoListAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.watchVideo.presenter.VideoObserver;
import in.drarerio.user.watchVideo.model.RelatedVideosApi;
import in.drarerio.user.watchVideo.view.VideoDataView;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import java.util.LinkedHashMap;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskDoctorsReleatedVideo extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VideoDataView {

    @BindView(R.id.videoList)
    ListView mListView;


    @BindView(R.id.progressBar)
    ProgressBar mPDialog;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    VideoListAdapter adapter;
    /**
     * Keyed by video ID in first-insert order: a repeated ID replaces the stored object but keeps
     * its place. showDetails only ever adds to this map.
     */
    LinkedHashMap<String, VideoObject> videos = new LinkedHashMap<String, VideoObject>();

    String categoryId, videoId, subCategoryId, position, typeSatis;

    /**
     * Holds this fragment itself (set in onCreate) and is passed to VideoListAdapter as its
     * listener.
     */
    AskDoctorsReleatedVideo listener;
    Context attachedContext;

    VideoObserver requestHelper;
    /**
     * loadDetails delegates to this, so it must be non-null by the time loadDetails is called.
     */
    RelatedVideosApi api;

    /**
     * Only "id" is stored. onCreateView also reads "cid", "TypeSatis" and "position", which
     * Bundle.getString returns as null when created through this factory.
     */
    public static AskDoctorsReleatedVideo newInstance(String vedioId) {
        AskDoctorsReleatedVideo videoDetailFragment = new AskDoctorsReleatedVideo();
        Bundle args = new Bundle();
        args.putString("id", vedioId);
        videoDetailFragment.setArguments(args);
        return videoDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = this;
        inject();
    }

    /**
     * Uses getActivity(), which is non-null here because onCreate runs after onAttach; the host's
     * application must be an AppController or the cast throws.
     */
    private void inject() {
        ((AppController) getActivity().getApplication()).getAppComponent().inject(this);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Activity and later cast to AskDoctorsWatchVideoActivity in openVideo, so
        // that method only works when the fragment sits in that activity.
        attachedContext = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.videolist_fragment_layout, container, false);
        v.setBackgroundColor(Color.TRANSPARENT);
        ButterKnife.bind(this, v);

        // Assumes arguments were set, as newInstance does; without them the getString calls below
        // throw.
        Bundle bundle = getArguments();
        categoryId = bundle.getString("cid");
        videoId = bundle.getString("id");
        typeSatis = bundle.getString("TypeSatis");
        position = bundle.getString("position");

        // No item click listener is installed on the ListView itself.
        mListView.setOnItemClickListener(null);
        showProgress();
        AnalyticsUtil.sendEvent("WatchResponseAB", "Click", "RelatedVideo", 1L);

        // Example: with videoId "123" the URL ends "...&device_id=<android id><user
        // param>&video_id=123". getUserIdParam's result is concatenated with no separator added
        // here.
        String url = "https://healthvideos.example/videos/get_related_videos";
        url += "?" + "v=47" + "&device_id="
                + AppConstants.getAndroidId(getActivity())
                + AppConstants.getUserIdParam(attachedContext)
                + "&video_id=" + videoId;

        requestHelper = new VideoObserver(getActivity());
        // The view is assigned before fetchVideo so the observer has this fragment in place before
        // the request starts.
        requestHelper.view = this;
        requestHelper.fetchVideo(url);
        // onRefresh only stops the spinner, so pulling down does not fetch again.
        swipeRefreshLayout.setOnRefreshListener(this);
        return v;
    }

    private void hideProgress() {
        // Null-checked because the bar is only bound once onCreateView has run.
        if (mPDialog != null) mPDialog.setVisibility(View.GONE);
    }

    private void showProgress() {

        if (mPDialog != null) mPDialog.setVisibility(View.VISIBLE);
    }

    public void openVideo(VideoObject videoObject, int type) {
        // When the host's satisfactionResponse is "2", the player intent is not started here: the
        // dialog is shown, the video paused, and the intent stored as the host's dismissIntent
        // with dismissAction set to actionStartIntent.
        if (((AskDoctorsWatchVideoActivity) attachedContext).satisfactionResponse.equals("2")) {
            ((AskDoctorsWatchVideoActivity) attachedContext).satisfactionDialog.show();

            // Pauses only when the host's simple class name matches exactly.
            if (attachedContext.getClass().getSimpleName().equals("AskDoctorsWatchVideoActivity"))
                ((AskDoctorsWatchVideoActivity) attachedContext).pauseVideo();

            ((AskDoctorsWatchVideoActivity) attachedContext).dismissAction = ((AskDoctorsWatchVideoActivity) attachedContext).actionStartIntent;

            Intent appProfileIntent = new Intent(getActivity(), WatchVideoActivity.class);
            // position is a String, so String.valueOf keeps it as is; a null position becomes the
            // text "null".
            appProfileIntent.putExtra("IndexCount", String.valueOf(position));
            appProfileIntent.putExtra("videoObject", videoObject);
            appProfileIntent.putExtra("response", type);
            appProfileIntent.putExtra("cid", categoryId);
            appProfileIntent.putExtra("scid", subCategoryId);
            // nid is passed as "", so logWatch adds no nid parameter.
            logWatch(AppConstants.getAndroidId(attachedContext), videoObject.getVideoID(), "related_videos", String.valueOf(position), "", videoObject.getID());
            ((AskDoctorsWatchVideoActivity) attachedContext).dismissIntent = appProfileIntent;
        } else {
            Intent in = new Intent(getActivity(), WatchVideoActivity.class);
            in.putExtra("IndexCount", String.valueOf(position));
            in.putExtra("videoObject", videoObject);
            in.putExtra("response", type);
            in.putExtra("cid", categoryId);
            in.putExtra("scid", subCategoryId);
            logWatch(AppConstants.getAndroidId(attachedContext), videoObject.getVideoID(), "related_videos", String.valueOf(position), "", videoObject.getID());
            // The host is finished before the player starts, so the player replaces this screen
            // instead of stacking above it.
            getActivity().finish();
            startActivity(in);
        }
    }

    /**
     * Fire-and-forget watch log: the path and query are built here, and the response and any
     * failure are ignored. Example: deviceId "abc", id "9", videoId "v1", index "3" gives
     * "/log/watch?v=47&device_id=abc<user param>&id=9&video_id=v1&context=related_videos&index=3".
     */
    public void logWatch(String deviceId, String videoId, String context, String index, String nid,
                         String id) {
        String url = "/log/watch" + "?" + "v=47" + "&device_id=" + deviceId +
                AppConstants.getUserIdParam(attachedContext) + "&id=" + id +
                "&video_id=" + videoId + "&context=" + context + "&index=" + index;
        // nid is appended only when non-empty.
        if (!nid.equals("")) {
            url += "&nid=" + nid;
        }

        RetrofitClient2.getClient().create(LogAction.class).logAction(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                //do nothing
            }
        });
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showError(String error) {
        hideProgress();
    }

    @Override
    public void showDetails(JsonArray response) {
        JSONArray arr;
        try {
            // Round-trips the Gson array through a JSON string into an org.json JSONArray, the
            // form VideoParser.parseVideo reads.
            String strResponse = new Gson().toJson(response);
            arr = new JSONArray(strResponse);

            for (int i = 0; i < arr.length(); i++) {
                try {

                    // Runs on every entry, so the bar is hidden as soon as any entry is reached.
                    hideProgress();
                    VideoObject videoObject = VideoParser.parseVideo(arr.getJSONObject(i));
                    // Entries that parse to null are skipped and never reach the map.
                    if (videoObject == null) {
                        continue;
                    } else {
                        videoObject.mIsRead = 1;
                        videoObject.mNew = 0;
                        // Only the entry at index 0 of the response becomes the host's
                        // relatedVideo. If that entry parses to null, none is set, and a failed
                        // cast is swallowed.
                        if (i == 0) {
                            try {
                                ((AskDoctorsWatchVideoActivity) (getActivity())).relatedVideo = videoObject;
                            } catch (Exception e) {
                            }
                        }
                        videos.put(videoObject.getID(), videoObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }

            if (videos != null) {
                // A new adapter over everything collected so far is set only when at least one
                // video was kept; otherwise only the progress bar is hidden.
                if (videos.size() > 0) {
                    adapter = new VideoListAdapter(getActivity(), videos, listener);
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    hideProgress();
                }
            } else {
                hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public rx.Observable<JsonArray> loadDetails(String url) {
        return api.makeRequest(url);
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }


}
