/*
 * Lists videos related to one video and opens a chosen one. onCreateView reads the ids from the
 * arguments, shows a progress bar and hands a request URL to a VideoObserver whose view is this
 * fragment. showDetails parses each array element into a VideoObject, hands the first unwatched
 * one to the host WatchVideoActivity as its next video, and binds a VideoListAdapter over all of
 * them. openVideo replaces the host with a new watch screen and logs the watch.
 */
package in.drarerio.user.watchVideo.view;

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
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.watchVideo.presenter.VideoObserver;
import in.drarerio.user.watchVideo.model.RelatedVideosApi;

import java.util.LinkedHashMap;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;

public class RelatedVideosFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VideoDataView {

    Context context;
    RelatedVideosFragment listener;

    @BindView(R.id.videoList)
    ListView mListView;

    @BindView(R.id.progressBar)
    ProgressBar mPDialog;

    VideoListAdapter relatedAdapter;

    /**
     * Read from the arguments in onCreateView; videoId goes into the request URL, and openVideo
     * forwards the two category ids.
     */
    String videoId, categoryId, subCategoryId, position;

    /**
     * Keyed by video ID in first-insertion order; a repeated ID overwrites the stored video but
     * keeps its place. It is never cleared, so entries from repeated showDetails calls accumulate.
     */
    LinkedHashMap<String, VideoObject> videos = new LinkedHashMap<>();

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Turns true once an unwatched video is passed to the host, so only one handoff happens per
     * instance.
     */
    boolean firstSent = false;


    VideoObject currentVideo;

    RelatedVideosApi api;

    VideoObserver request;

    /**
     * onCreateView reads back the keys id, cid, scid and position, so they must match the ones
     * used here.
     */
    public static RelatedVideosFragment newInstance(String videoID, String category, String subCategoryId, String position) {
        RelatedVideosFragment f = new RelatedVideosFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putString("id", videoID);
        args.putString("cid", category);
        args.putString("scid", subCategoryId);
        args.putString("position", position);

        f.firstSent = false;

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passed to the VideoListAdapter constructor in showDetails.
        listener = this;

        injectDependencies();
    }

    private void injectDependencies() {
        ((AppController) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videolist_fragment_layout, container, false);
        ButterKnife.bind(this, view);

        view.setBackgroundColor(Color.TRANSPARENT);

        Bundle arguments = getArguments();
        categoryId = arguments.getString("cid");
        subCategoryId = arguments.getString("scid");
        videoId = arguments.getString("id");
        position = arguments.getString("position");

        mListView.setOnItemClickListener(null);

        // The bar stays visible until hideLoading, showError or the first parsed
        // element hides it.
        showProgress();

        String url = "https://app.example/videos/get_related_videos?v=47&device_id=" + AppConstants.getAndroidId(getActivity()) + AppConstants.getUserIdParam(context) + "&video_id=" + videoId;
        // view is set before fetchVideo, so the observer already holds this fragment when the
        // request starts.
        request = new VideoObserver(getActivity());
        request.view = this;
        request.fetchVideo(url);

        //swipe to refresh
        swipeRefreshLayout.setOnRefreshListener(this);

        return view;
    }

    private void hideProgress() {
        if (mPDialog != null)
            mPDialog.setVisibility(View.GONE);
    }

    private void showProgress() {
        if (mPDialog != null)
            mPDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Hide the progress bar
        hideProgress();
    }

    /**
     * The error text is ignored; only the bar is hidden, and any list already shown stays.
     */
    @Override
    public void showError(String response) {
        // Hide the progress bar
        hideProgress();
    }

    /**
     * Opens the video in a new watch screen, passing its list position as the string IndexCount (3
     * becomes "3") and the category ids, and logs it with context related_videos and an empty nid.
     */
    public void openVideo(VideoObject video, int position) {

        AnalyticsUtil.sendEvent("WatchVideo", "Click", "RelatedVideos", 1L);

        Intent intent = new Intent(getActivity(), WatchVideoActivity.class);
        intent.putExtra("IndexCount", String.valueOf(position));
        intent.putExtra("videoObject", video);
        intent.putExtra("cid", categoryId);
        intent.putExtra("scid", subCategoryId);

        //Log Action
        logWatch(AppConstants.getAndroidId(context), video.getVideoID(), "related_videos", String.valueOf(position), "", video.getID());

        // Finishing the host first means Back does not return to the previous video.
        getActivity().finish();

        startActivity(intent);
    }

    /**
     * Sends the relative log path through RetrofitClient2's client asynchronously; both callbacks
     * are empty, so a failed log is dropped silently.
     */
    public void logWatch(String androidId, String videoId, String contextStr, String index, String nid, String id) {

        String log = "/log/watch?v=47&device_id=" + androidId +
                AppConstants.getUserIdParam(context) + "&id=" + id + "&video_id=" + videoId + "&context=" +
                contextStr + "&index=" + index;

        // nid must not be null; an empty nid, as openVideo passes, leaves the parameter out.
        if (!nid.equals("")) log += "&nid=" + nid;

        LogAction service = RetrofitClient2.getClient().create(LogAction.class);

        service.logAction(log).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Converts the Gson array to org.json through its JSON text, since VideoParser takes org.json
     * objects; each element gets its own try, so a bad one is printed and skipped.
     */
    @Override
    public void showDetails(JsonArray response) {

        try {
            Gson gson = new Gson();
            String json = gson.toJson(response);

            JSONArray Results = new JSONArray(json);

            for (int i = 0; i < Results.length(); i++) {

                try {
                    // Runs for each element, so the bar disappears at the first element even if
                    // its parsing fails.
                    hideProgress();

                    currentVideo = VideoParser.parseVideo(Results.getJSONObject(i));

                    if (currentVideo != null) {

                        currentVideo.mIsRead = 1;
                        currentVideo.mNew = 0;

                        // A host other than WatchVideoActivity makes this cast throw; the inner
                        // catch prints it, and the element is not added to videos.
                        if (!((WatchVideoActivity) getActivity()).watchedIds.contains(currentVideo.getID())) {

                            // Example: for [A watched, B, C], B becomes nextVideo with
                            // relatedIndex 1 and its ID joins watchedIds; C is not handed on.
                            if (!firstSent) {
                                try {
                                    ((WatchVideoActivity) getActivity()).nextVideo = currentVideo;
                                    ((WatchVideoActivity) getActivity()).relatedIndex = i;
                                    ((WatchVideoActivity) getActivity()).watchedIds.add(currentVideo.getID());
                                    firstSent = true;
                                } catch (Exception e) {
                                }
                            }
                        }

                        // Watched videos are still listed.
                        videos.put(currentVideo.getID(), currentVideo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }


            if (videos != null) {

                if (videos.size() > 0) {
                    relatedAdapter = new VideoListAdapter(getActivity(), videos, listener);
                    mListView.setAdapter(relatedAdapter);
                    mListView.invalidateViews();

                    relatedAdapter.notifyDataSetChanged();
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
    public Observable<JsonArray> loadDetails(String url) {
        return api.makeRequest(url);
    }


    @Override
    public void onRefresh() {
        // Stops the spinner at once; no request is made, so the list stays as loaded.
        swipeRefreshLayout.setRefreshing(false);
    }

}
