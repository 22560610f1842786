/*
 * Shows a paged video feed in a RecyclerView, with a live-session banner that slides with
 * scrolling, an interests prompt, a retry screen and a floating action menu. After onCreateView
 * wires the injected presenters to this fragment, checkPreferences either fetches the user's
 * interests (answered by setPreferences or onPreferencesError) or goes straight to showFeed.
 * loadFeedPage takes page zero from the stored feed or the network; network results return through
 * onFeedResponse, which fills cachedVideos via storeVideos and hands the page to showVideos to
 * build or extend the adapter. The fields refreshRequested, pageLoading, lastRequestedIndex,
 * nextFeedIndex and hasMorePages are shared by pull-to-refresh, the FlagHolder event and the
 * scroll listener that loads further pages. When a session is upcoming or live,
 * maybeFetchHealthcasts requests healthcasts and onVideosLoaded fills the banner.
 */
package in.drarerio.user.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.drarerio.user.R;
import in.drarerio.user.app.AppController;
import in.drarerio.user.adapter.HealthTubeAdapter;
import in.drarerio.user.event.FlagHolder;
import in.drarerio.user.event.HealthFeedStartedEvent;
import in.drarerio.user.event.ScrollToTopEvent;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.home.presenter.FeedPresenter;
import in.drarerio.user.home.presenter.PreferencesPresenter;
import in.drarerio.user.home.presenter.VideosPresenter;
import in.drarerio.user.interests.view.EditInterestsActivity;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.profile.view.MyDetailsActivity;
import in.drarerio.user.retrofit.GetPreferences;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.retrofit.model.PreferencesResponse;
import in.drarerio.user.watchVideo.view.VideoPlayerFragment;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.utils.UrlUtils;
import in.drarerio.user.parser.VideoParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import rx.Observable;

/**
 * The three view interfaces are how the injected presenters report results back. The fragment is
 * registered with EventBus from onCreate to onDestroy.
 */
public class HealthFeedFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        FeedResponseView, HealthcastResponseView,
        PreferencesView {


    @BindView(R.id.setInterestsHeading)
    TextView setInterestsHeading;

    private GifImageView loaderView;

    @BindView(R.id.bubble)
    TextView bubbleText;

    @BindView(R.id.watchText)
    TextView watchText;

    @BindView(R.id.doctorsName)
    TextView doctorNameText;

    @BindView(R.id.date)
    TextView dateText;

    @BindView(R.id.titleText)
    TextView titleLiveText;

    @BindView(R.id.liveBanner)
    LinearLayout liveBanner;

    @BindView(R.id.videoList)
    RecyclerView videoList;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.retryButton)
    TextView retryButton;

    @BindView(R.id.cantConectAction)
    TextView cantConectText;

    @BindView(R.id.retryLayout)
    LinearLayout retryLayout;


    @BindView(R.id.set_interest_button)
    TextView setInterestsButton;

    @BindView(R.id.setInterests)
    LinearLayout setInterestsLayout;

    @BindView(R.id.fab)
    public FloatingActionsMenu fabMenu;

    /**
     * Overlay shown while the action menu is expanded; its touch listener collapses the menu.
     */
    @BindView(R.id.overlayFab)
    public View imageViewBG;

    @BindView(R.id.fabLayout)
    RelativeLayout fabLayout;

    /**
     * Set to this in setupViews and passed to each new HealthTubeAdapter. setupViews runs before
     * checkPreferences, so it is set before any adapter is built.
     */
    HealthFeedFragment feedFragment;
    Typeface typeface;

    @Inject RxApiHelper rxApiHelper;
    @Inject GetPreferences preferencesService;

    /**
     * Scroll metrics are refreshed by the paging listener, and only on downward scrolls.
     */
    int visibleCount;
    int totalItemCount;
    int firstVisiblePosition;

    @Inject PreferencesPresenter preferencesPresenter;
    @Inject FeedPresenter tubePresenter;
    @Inject VideosPresenter liveStreamPresenter;
    Context appContext;
    /**
     * Read by onResume to rebuild the video player after a pause.
     */
    VideoObject liveVideo;
    LinearLayoutManager layoutManager;
    HealthTubeAdapter cachedAdapter = null;
    ProgressDialog progressDialog;
    /**
     * Insertion-ordered map of video ID to video, holding every page received since the last
     * refresh. loadFeedPage replaces it with the stored feed, and its size is compared with
     * lastRequestedIndex before another page is requested.
     */
    LinkedHashMap<String, VideoObject>cachedVideos = new LinkedHashMap<>();

    /**
     * Replaced into R.id.videoLayout by onResume.
     */
    public VideoPlayerFragment videoPlayer;

    Gson gson = new Gson();

    @Inject SharedPreferences prefs;

    /**
     * Index of the most recent network page request. If page 10 is requested and brings nothing
     * new, cachedVideos stays at 10 entries, equal to this value, so the scroll listener stops
     * asking.
     */
    int lastRequestedIndex = 0;

    int pageCounter = 0;

    /**
     * Set by onRefresh and the FlagHolder event. It makes storeVideos empty the cache and
     * showVideos save the feed and build a new adapter. showVideos resets it.
     */
    boolean refreshRequested = false;

    /**
     * Set in onPause, so onResume does nothing on the first resume after creation.
     */
    boolean wasPaused = false;



    /**
     * Turned on only when page zero goes to the network; showBubble animates only while it is
     * true.
     */
    boolean bubbleShown = false;
    private boolean pendingFlag = false;
    /**
     * True from a network page request until onFeedResponse runs; keeps the scroll listener from
     * asking again meanwhile.
     */
    private boolean pageLoading = false;

    /**
     * Both are copied from tubePresenter after each parsed page. nextFeedIndex is also set to the
     * cache size when page zero comes from the stored feed.
     */
    boolean hasMorePages = true;
    int nextFeedIndex = 0;
    boolean dataLoaded = false;
    /**
     * Set by clearData and cleared by removeData; while true, pull-to-refresh only stops the
     * spinner.
     */
    boolean feedError = false;


    /**
     * Written by the banner listener's onScrolled and read in onScrollStateChanged once the list
     * settles.
     */
    private int scrollOffset;
    private int scrollDeltaY;

    /**
     * Created on the first non-empty showVideos or on a refresh. onDestroy also unregisters it
     * from EventBus.
     */
    HealthTubeAdapter videoAdapter = null;



    /**
     * Registration happens before the view exists and pairs with the unregister in onDestroy, so
     * events can arrive for the whole life of the instance.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The null check covers a fragment destroyed before any feed was shown.
        if (videoAdapter != null) {
            EventBus.getDefault().unregister(videoAdapter);
        }
        super.onDestroy();
    }

    /**
     * Order matters. Views are bound before use, injection fills the presenter fields, and each
     * presenter gets its view before initialize. setupViews runs before checkPreferences because
     * checkPreferences can reach showLoader and showVideos, which need progressDialog and
     * feedFragment from setupViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_healthfeed, container, false);
        ButterKnife.bind(this, v);
        // The host Activity, which later code casts to BaseActivity.
        appContext = getActivity();
        injectDependencies();
        tubePresenter.setView(this);
        tubePresenter.initialize();
        liveStreamPresenter.setView(this);
        liveStreamPresenter.initialize();
        preferencesPresenter.setView(this);
        preferencesPresenter.initialize();
        setupViews();
        checkPreferences();
        return v;
    }

    private void injectDependencies() {
        ((AppController)getActivity().getApplication()).getAppComponent().inject(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setLiveBannerElevation(float elevation) {
        // Runtime guard for the elevation call; the annotation only tells lint that the API is
        // guarded.
        if (AppController.isLollipop()) {
            liveBanner.setElevation(elevation);
        }
    }


    /**
     * Slides the banner back to fully shown in 180 ms. The parameter receives the list's scroll
     * offset: at offset 0 the banner stays flat, otherwise it gets elevation 14 so it shadows the
     * list.
     */
    private void animateLiveBanner(final int position) {
        liveBanner.animate().translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setLiveBannerElevation(position == 0 ? 0f : 14f);
                    }
                });
        }

    /**
     * Slides the banner up by its own height and removes its elevation once hidden.
     */
    private void hideLiveBanner() {
        liveBanner.animate().translationY(-liveBanner.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        setLiveBannerElevation(0f);
                    }
                });

    }




    /**
     * Passing the video as an extra requires VideoObject to be Serializable or Parcelable; the
     * feed index travels with it.
     */
    public void openVideo(VideoObject video, int clickedIndex) {
        // start the video activity here
        Intent i = new Intent(getActivity(), WatchVideoActivity.class);
        i.putExtra("videoObject", video);
        i.putExtra("feedIndex", clickedIndex);
        startActivity(i);
    }



    /**
     * The URL is built with no extra parameters; the response comes back through onVideosLoaded.
     */
    private void fetchHealthcasts() {

        String url = UrlUtils.buildUrl("https://healthvideos.example/videos/get_healthcasts", null, appContext);
        liveStreamPresenter.loadVideos(url);
    }



    /**
     * With visible true and bubbleShown set, the bubble fades in over 1 s, then after 3 s fades
     * out over 1 s and is hidden. Any other call hides it at once.
     */
    private void showBubble(boolean visible) {
        if (visible && bubbleShown) {
            // fade in and then fade out
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            bubbleText.startAnimation(fadeIn);
            fadeIn.setDuration(1000);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    bubbleText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }


            });

            // Created on the UI thread here, so the delayed fade-out also runs on the UI thread.
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        bubbleText.animate().alpha(0.0f)
                                .setDuration(1000)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        bubbleText.setVisibility(View.GONE);
                                        // Alpha goes back to 1 because the next AlphaAnimation
                                        // does not change the view's alpha property; left at 0,
                                        // the bubble would stay invisible.
                                        bubbleText.setAlpha(1.0f);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 3000);
        } else {
            bubbleText.setVisibility(View.GONE);
        }
    }


    /**
     * Saves the feed when it is the first batch or a refresh, then either builds a new adapter or
     * appends to the current one. An empty map shows the retry state instead.
     */
    public void showVideos(LinkedHashMap<String, VideoObject> videos) {

        try {
            // Later pages appended to an existing adapter are not saved here; the saved feed is
            // what loadCachedFeed returns later.
            if (videoAdapter == null || videoAdapter.videos.size() == 0 || refreshRequested) {
                // Key order as list text, e.g. keys a1 then b2 give "[a1, b2]".
                String feedOrder = new ArrayList<String>(videos.keySet()).toString();
                tubePresenter.saveFeed(feedOrder, videos);
            }
        } catch (Exception e) {

        }

        if (videos.size() > 0) {
            setInterestsLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            videoList.setVisibility(View.VISIBLE);
            // A refresh replaces the adapter. Otherwise addVideos extends it and
            // notifyDataSetChanged redraws the whole list.
            if (videoAdapter == null || refreshRequested) {
                videoAdapter = new HealthTubeAdapter(getActivity(), videos, feedFragment);
                videoList.setAdapter(videoAdapter);
            } else {
                videoAdapter.addVideos(videos);
                videoAdapter.notifyDataSetChanged();
            }

            boolean upgrade_guide_shown = prefs.getBoolean("ugShown", false);
            boolean upgraded = prefs.getBoolean("upgraded", false);

            // True when the upgrade guide has not been marked shown, or an upgrade flag is set.
            // Both flags are written only if the host reports the guide as visible.
            if (!upgrade_guide_shown || upgraded) {
                if (((BaseActivity) getActivity()).ugVisible) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ugShown", true);
                    editor.putBoolean("upgraded", false);
                    editor.commit();
                }
            }

        } else {
            showRetry();
        }
        // Cleared here so that later pages append instead of replacing.
        refreshRequested = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * A stored daily video that parses to an object keeps the list visible with a pull-to-refresh
     * hint. Otherwise the list is hidden, the retry layout shown and the loader dismissed.
     * Exceptions are only printed.
     */
    public void showRetry() {

            try {
                String videoString = prefs.getString("dailyVideo", "");
                VideoObject video = gson.fromJson(videoString, VideoObject.class);
                if (video != null) {
                    videoList.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(appContext, R.string.pull_refresh, Toast.LENGTH_SHORT).show();
                } else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    videoList.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (wasPaused) {
                // skipVideoReload lets the host suppress one rebuild; it is reset straight after,
                // so it only affects this resume.
                if (!((BaseActivity) getActivity()).skipVideoReload) {

                    videoPlayer = VideoPlayerFragment.newInstance(liveVideo.getVideoID(), liveVideo);
                    // Uses the Activity's framework FragmentManager, not this fragment's child
                    // manager. Any exception here is swallowed, leaving the player as it was.
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.videoLayout, videoPlayer).commit();
                }
                ((BaseActivity) getActivity()).skipVideoReload = false;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics are sent each time the fragment starts.
        AnalyticsUtil.sendEvent("Home", "Open", "Healthtube", 1L);
        AnalyticsUtil.sendScreenName("Healthtube");
    }

    @Subscribe
    public void onEvent(ScrollToTopEvent event) {
        // Posted to the list so the scroll runs after any pending layout pass.
        videoList.post(new Runnable() {
            @Override
            public void run() {
                videoList.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Clearing feedLastUpdated makes isFeedStale true. The event's refresh value decides whether
     * storeVideos drops the cache and showVideos builds a new adapter instead of appending. Paging
     * state goes back to the start before page zero is fetched from the network.
     */
    @Subscribe
    public void onEvent(FlagHolder event) {
        cachedVideos.clear();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("feedLastUpdated", "");
        hasMorePages = true;
        nextFeedIndex = 0;
        lastRequestedIndex = 0;
        refreshRequested = event.refresh;
        // commit writes synchronously, so the cleared date is stored before the page request
        // begins.
        editor.commit();
        loadFeedPage(0, true);
    }

    @Override public void onPause() {
        super.onPause();
        // Only records the pause; onResume acts on it.
        wasPaused = true;
    }


    @Override
    public void onRefresh() {
        // While feedError is set, the gesture makes no request and only stops the spinner.
        // Otherwise page zero is forced from the network with refreshRequested, so the results
        // replace the list.
        if (feedError) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            swipeRefreshLayout.setRefreshing(true);
            refreshRequested = true;
            loadFeedPage(0, true);
        }
    }

    /**
     * Stops the spinner and loader and sets feedError, which disables pull-to-refresh until
     * removeData clears it.
     */
    @Override public void clearData() {
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        feedError = true;
    }

    /**
     * The key is not used; this stops the spinner and loader and clears feedError.
     */
    @Override public void removeData(String key) {
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        feedError = false;
    }

    @Override public void storeData(JsonObject data) {

    }

    /**
     * Presenters obtain their network observable through this method, which returns the helper's
     * request for the URL.
     */
    @Override
    public Observable<JsonObject> loadData(String url) {
        return rxApiHelper.makeRequest(url);
    }

    /**
     * The Gson tree is serialized and re-read as org.json. A false status hides the banner.
     * Without the stored live flag, the stored upcoming ID is the key of the session shown. With
     * it, the results array is searched for the first in-progress session. Any exception outside
     * the per-entry handler hides the banner.
     */
    @Override
    public void onVideosLoaded(JsonObject response) {

        try {
            JSONObject object = new JSONObject(gson.toJson(response));

            // Check if there is a live session
            boolean liveNow = prefs.getBoolean(PrefKeys.IS_LIVE, false);
            String playID = prefs.getString(PrefKeys.UPCOMING_HEALTHCAST, "");

            if (object.getBoolean("status")) {

                // Status is true, check if it was reported as live before

                if (!liveNow) {
                    liveBanner.setVisibility(View.VISIBLE);
                    // getJSONObject throws if the upcoming ID is not a key; the outer catch then
                    // hides the banner again.
                    JSONObject jObject = object.getJSONObject(playID);
                    VideoObject video = VideoParser.parseVideo(jObject);
                    liveStreamPresenter.currentVideo = video;
                    titleLiveText.setText(video.getTitle());
                    doctorNameText.setText(new StringBuilder().append("Live Session with ").append(video.getDoctorName()).toString());
                    // Both strings use the same minute-level output pattern, and seconds from the
                    // input are dropped. A session whose start falls in the current minute
                    // therefore shows "Now".
                    SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
                    SimpleDateFormat df_output = new SimpleDateFormat("h:mm a MMM dd, yyyy");
                    SimpleDateFormat df_output_now = new SimpleDateFormat("h:mm a MMM dd, yyyy");
                    try {
                        Date nowDate = Calendar.getInstance().getTime();
                        String nowString = df_output_now.format(nowDate);
                        String currentDate = df_output.format(df_input.parse(video.mStreamDate));
                        if (nowString.equals(currentDate)) {
                            dateText.setText("Now");
                        } else {
                            dateText.setText(currentDate);
                        }
                    } catch (ParseException error) {
                        error.printStackTrace();
                    }
                } else {

                    // Reported live earlier: show the first session that is in progress
                    JSONArray allKeys = object.getJSONArray("results");
                    int len = allKeys.length();
                    for (int i = 0; i < len; i++) {
                        try {
                            // Entries are cast to Integer and made into string keys. A non-Integer
                            // entry throws, is caught below, and the loop moves on.
                            String streamID = "" + (Integer) allKeys.get(i);
                            JSONObject jobj = object.getJSONObject(streamID);
                            String state = jobj.getString("state");

                            if (state.equals(PrefKeys.IN_PROGRESS)) {

                                VideoObject video = VideoParser.parseVideo(jobj);
                                liveStreamPresenter.currentVideo = video;
                                liveBanner.setVisibility(View.VISIBLE);
                                titleLiveText.setText(video.getTitle());
                                doctorNameText.setText(new StringBuilder().append("Live Session with ").append(video.getDoctorName()).toString());
                                SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
                                SimpleDateFormat df_output = new SimpleDateFormat("h:mm a MMM dd, yyyy");
                                SimpleDateFormat df_output_now = new SimpleDateFormat("h:mm a MMM dd, yyyy");
                                try {
                                    Date nowDate = Calendar.getInstance().getTime();
                                    String nowString = df_output_now.format(nowDate);
                                    String currentDate = df_output.format(df_input.parse(video.mStreamDate));
                                    if (nowString.equals(currentDate)) {
                                        dateText.setText("Now");
                                        // Both returns stop at the first in-progress session so
                                        // later entries can't overwrite the banner.
                                        return;
                                    }
                                    dateText.setText(currentDate);

                                } catch (ParseException error) {
                                    error.printStackTrace();
                                }

                                return;



                            }
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }
                    // If no session is in progress, the banner's visibility is left unchanged.
                    return;
                }
            } else {

                liveBanner.setVisibility(View.GONE);
            }
            return;

        } catch (Exception e) {
            e.printStackTrace();
            liveBanner.setVisibility(View.GONE);
            return;
        }


    }

    /**
     * pageLoading is cleared first, so the scroll listener can ask again even if parsing fails. A
     * false status changes nothing else. Exceptions show the retry state and stop the spinner.
     */
    @Override public void onFeedResponse(JsonObject response) {
        try {
            pageLoading = false;
            JSONObject responseObj = new JSONObject(gson.toJson(response));
            if (responseObj.getBoolean("status")) {

                JSONObject feed = responseObj.getJSONObject(PrefKeys.FEED);
                if (feed.getInt(PrefKeys.COUNT) == 0) {
                    String hash = prefs.getString(PrefKeys.NEW_PREFERENCES_DIGEST, "");
                    // An empty digest, or one equal to PrefKeys.SECRET_HASH, gives the retry
                    // screen; any other digest gives the interests prompt with the action menu
                    // hidden.
                    if (hash.equals(PrefKeys.SECRET_HASH) || hash.equals("")) {
                        showRetry();
                    } else {
                        fabLayout.setVisibility(View.GONE);
                        setInterestsLayout.setVisibility(View.VISIBLE);

                    }

                }
                // Parsing still runs after a zero count, so paging state is updated even by an
                // empty page, which then reaches showRetry.
                LinkedHashMap<String, VideoObject> videos = tubePresenter.parseFeed(responseObj);
                hasMorePages = tubePresenter.hasMoreResults;
                nextFeedIndex = tubePresenter.index;
                storeVideos(videos);
                if (videos.size() > 0) {
                    showVideos(videos);
                } else {
                    showRetry();
                }

            }



        } catch (Exception e) {
            e.printStackTrace();
            showRetry();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A refresh empties the cache first. put replaces a repeated ID without moving it, since
     * LinkedHashMap keeps the first insertion order. Example: cache {a, b} plus page {b, c} gives
     * {a, b, c}, size 3.
     */
    private void storeVideos(LinkedHashMap<String, VideoObject> videos) {

        if (refreshRequested) {
            cachedVideos.clear();
        }

        for (Map.Entry<String, VideoObject> entry : videos.entrySet()) {
            String videoID = entry.getKey();
            VideoObject video = entry.getValue();
            cachedVideos.put(videoID, video);
        }
    }

    /**
     * Registers this fragment on the host BaseActivity and the parent FeedsTabStrip; the casts
     * throw if the host types differ. Then it sets up the list, fonts, retry action, loader, click
     * and scroll listeners, the delayed start event and the healthcast check.
     */
    private void setupViews() {
        ((BaseActivity)getActivity()).healthFeedFragment = this;
        ((FeedsTabStrip)getParentFragment()).healthFeedFragment = this;

        swipeRefreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(appContext);
        videoList.setLayoutManager(layoutManager);
        typeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/ProximaNova-Reg.otf");

        titleLiveText.setTypeface(typeface);
        watchText.setTypeface(typeface);
        doctorNameText.setTypeface(typeface);
        dateText.setTypeface(typeface);
        cantConectText.setTypeface(typeface);
        // Re-fetches the button from inside retryLayout, overriding the ButterKnife binding with
        // that view.
        retryButton = (TextView) ButterKnife.findById(retryLayout, R.id.retryButton);
        retryButton.setTypeface(typeface);

        retryButton.setText(Html.fromHtml("<b><u>Tap to Retry</u></b>"));

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                // Retry always asks the network for page zero.
                loadFeedPage(0, true);
            }
        });

        // showLoader, showRetry, clearData and removeData all use this dialog, so none of them may
        // run before this line.
        progressDialog = new ProgressDialog(appContext, ProgressDialog.THEME_HOLO_LIGHT);

        feedFragment = this;

        // Turns stored text such as "[3, 7]" into "3,7" and then ["3", "7"]. An empty string
        // splits to [""], and that single blank entry is removed.
        String interests = prefs.getString(PrefKeys.SAVED_INTERESTS, "");
        interests = interests.replace("[", "");
        interests = interests.replace("]", "");
        interests = interests.replace(" ", "");
        List<String> interestList = Arrays.asList(interests.split(","));
        ArrayList<String> cleanedList = new ArrayList<>();
        cleanedList.addAll(interestList);
        try {
            if (cleanedList.get(0).equals("")) {
                cleanedList.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        bubbleText.setTypeface(typeface);
        setInterestsHeading.setTypeface(typeface);
        setInterestsButton.setTypeface(typeface);

        bubbleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, EditInterestsActivity.class);
                intent.putExtra("from", PrefKeys.FABS);
                // Started through the parent fragment with request code 10, so the result goes to
                // the parent. This fragment's onActivityResult only calls super.
                getParentFragment().startActivityForResult(intent, 10);
            }
        });

        liveBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEvent("LiveHealthCastBanner", "Click", "Healthcastscreen", 1L);
                Intent intent = new Intent(appContext, WatchHealthCastActivity.class);

                // Reads the session stored by onVideosLoaded.
                intent.putExtra("videoID", liveStreamPresenter.currentVideo.getID());
                appContext.startActivity(intent);
            }
        });

        setInterestsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is recorded with a synchronous commit before the editor opens.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("UserClicked", true);
                editor.commit();

                AnalyticsUtil.sendEvent("SetInterest", "Click", "Open", 1L);
                Intent intent = new Intent(appContext, EditInterestsActivity.class);
                intent.putExtra("from", PrefKeys.FABS);
                getParentFragment().startActivityForResult(intent, 10);
            }
        });
        final FloatingActionButton fabButton1 = (FloatingActionButton) ButterKnife.findById(fabMenu, R.id.fabButton1);
        final FloatingActionButton fabButton2 = (FloatingActionButton) ButterKnife.findById(fabMenu, R.id.fabButton2);
        final FloatingActionButton fabButton3 = (FloatingActionButton) ButterKnife.findById(fabMenu, R.id.fabButton3);
        TextView label1 = (TextView) fabButton1.getTag(com.getbase.floatingactionbutton.R.id.fab_label);
        TextView label2 = (TextView) fabButton2.getTag(com.getbase.floatingactionbutton.R.id.fab_label);
        TextView label3 = (TextView) fabButton3.getTag(com.getbase.floatingactionbutton.R.id.fab_label);
        // All three labels share black 13-size text, the app font and the white border background.
        label1.setTextColor(Color.parseColor("#000000"));
        label1.setText("My Details");
        label1.setTextSize(13);
        label1.setTypeface(typeface);
        label1.setBackgroundResource(R.drawable.tab_broder_white);
        label2.setTextColor(Color.parseColor("#000000"));
        label2.setBackgroundResource(R.drawable.tab_broder_white);
        label2.setText("Bookmarks");
        label2.setTypeface(typeface);
        label2.setTextSize(13);
        label3.setTextColor(Color.parseColor("#000000"));
        label3.setBackgroundResource(R.drawable.tab_broder_white);
        label3.setText("Refine Interests");
        label3.setTypeface(typeface);
        label3.setTextSize(13);
        fabButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEvent("FAB", "Open", "Bookmarks", 1L);
                Intent intent = new Intent(appContext, MyBookmarksActivity.class);
                intent.putExtra("from", PrefKeys.FABS);
                intent.putExtra("type", PrefKeys.BOOKMARK);
                // Bookmarks use request code 100 and interests use 10; both results go to the
                // parent fragment.
                getParentFragment().startActivityForResult(intent, 100);
                fabMenu.collapse();
                imageViewBG.setVisibility(View.GONE);
            }
        });
        fabButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEvent("FAB", "Open", "FABRefineInterest", 1L);
                Intent intent = new Intent(appContext, EditInterestsActivity.class);
                intent.putExtra("from", PrefKeys.FABS);
                getParentFragment().startActivityForResult(intent, 10);
                fabMenu.collapse();
                imageViewBG.setVisibility(View.GONE);
            }
        });
        fabButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEvent("FAB", "Open", "FABMydetails", 1L);
                Intent intent = new Intent(appContext, MyDetailsActivity.class);
                startActivity(intent);
                fabMenu.collapse();
                imageViewBG.setVisibility(View.GONE);
            }
        });
        // Returning true consumes every touch on the overlay, so the list beneath gets none while
        // it is shown.
        imageViewBG.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (fabMenu.isExpanded()) {
                    fabMenu.collapse();
                }
                return true;
            }
        });
        // Expanding hides the bubble and collapsing shows it again if bubbleShown allows. The
        // host's fabMenuOpen mirrors the menu state.
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                AnalyticsUtil.sendEvent("FAB", "Open", "Click", 1L);
                ((BaseActivity) appContext).fabMenuOpen = true;
                imageViewBG.setVisibility(View.VISIBLE);
                fabButton1.setVisibility(View.VISIBLE);
                fabButton2.setVisibility(View.VISIBLE);
                fabButton3.setVisibility(View.VISIBLE);
                showBubble(false);
            }

            @Override
            public void onMenuCollapsed() {
                ((BaseActivity) appContext).fabMenuOpen = false;
                imageViewBG.setVisibility(View.GONE);
                fabButton1.setVisibility(View.GONE);
                fabButton2.setVisibility(View.GONE);
                fabButton3.setVisibility(View.GONE);
                showBubble(true);
            }
        });
        videoList.addOnItemTouchListener(new RecyclerItemClickListener(appContext, videoList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Long Click
            }
        }));

        // Loads the next page when the end of the list is reached
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a page load.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    // The end is reached when first visible plus visible count covers the total.
                    // For example, first 15 and 5 visible with 20 items gives 20 >= 20, so a load
                    // starts.
                    if (!pageLoading && (visibleCount + firstVisiblePosition >= totalItemCount)) {
                        if (cachedVideos.size() > 0 && cachedVideos.size() != lastRequestedIndex) {
                            if (hasMorePages) {
                                loadFeedPage(nextFeedIndex, true);
                            }
                        }
                    }
                }
            }
        });


        // Moves the live banner along with the list scroll
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When the list settles, the banner snaps fully shown or hidden. Downward, it
                // hides once the list is past the banner's height. Upward, it hides only if more
                // than 60 percent is already hidden and the list is past that height. For example,
                // height 100, translation -70 and offset 250 hide it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollDeltaY > 0) {
                        if (scrollOffset > liveBanner.getHeight()) {
                            hideLiveBanner();

                        } else {
                            animateLiveBanner(scrollOffset);
                        }
                    } else if (scrollDeltaY < 0) {
                        if (liveBanner.getTranslationY() < liveBanner.getHeight() * -0.6 && scrollOffset > liveBanner.getHeight()) {
                            hideLiveBanner();
                        } else {
                            animateLiveBanner(scrollOffset);
                        }
                    }
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset = videoList.computeVerticalScrollOffset();
                scrollDeltaY = dy;

                // The banner follows the finger. With translation -20 and dy 30, newTranslation is
                // 50 and the banner moves to -50. With translation -50 and dy -30, it is 20 and
                // the banner moves to -20.
                int newTranslation = (int) (dy - liveBanner.getTranslationY());
                // Cancels any snap animation still running so it doesn't fight the manual
                // translation.
                liveBanner.animate().cancel();
                if (scrollDeltaY > 0) {
                    if (newTranslation < liveBanner.getHeight()) {
                        if (scrollOffset > liveBanner.getHeight()) {
                            setLiveBannerElevation(14f);
                        }
                        liveBanner.setTranslationY(-newTranslation);
                    } else {
                        setLiveBannerElevation(0f);
                        liveBanner.setTranslationY(-liveBanner.getHeight());
                    }
                } else if (scrollDeltaY < 0) {
                    // A negative value means the banner would go below its resting place, so it is
                    // pinned at 0. It is flat only when the list is at the top.
                    if (newTranslation < 0) {
                        if (scrollOffset <= 0) {
                            setLiveBannerElevation(0f);
                        }
                        liveBanner.setTranslationY(0);
                    } else {
                        if (scrollOffset > liveBanner.getHeight()) {
                            setLiveBannerElevation(14f);
                        }
                        liveBanner.setTranslationY(-newTranslation);
                    }
                }
            }
        });
        // Both run once per view creation, after every listener is in place.
        postFeedStartedEvent();
        maybeFetchHealthcasts();
    }

    /**
     * Healthcasts are fetched only when the stored upcoming ID is neither empty nor "0", or the
     * live flag is set.
     */
    private void maybeFetchHealthcasts() {
        String upcomingID = prefs.getString(PrefKeys.UPCOMING_HEALTHCAST, "");
       boolean isLive = prefs.getBoolean(PrefKeys.IS_LIVE, false);
        if ((!upcomingID.equals("") && !upcomingID.equals("0")) || isLive) {
            fetchHealthcasts();
        }
    }

    private void postFeedStartedEvent() {
        Handler handler = new Handler();
        // Runs on the UI thread, 2 seconds after the view is set up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    EventBus.getDefault().post(new HealthFeedStartedEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    /**
     * A missing stored digest, or one that differs from the new digest, triggers a server request
     * answered by setPreferences or onPreferencesError. A match shows the feed at once.
     */
    private void checkPreferences() {
        String digest = prefs.getString("prefsDigest", "");
        String newDigest = prefs.getString(PrefKeys.NEW_PREFERENCES_DIGEST, "");
        if (digest.equals("") || !digest.equals(newDigest)) {
            preferencesPresenter.loadPreferences();

        } else {
            showFeed();

        }
    }

    /**
     * On a true status, the interests are stored and the new digest saved as prefsDigest, so the
     * next checkPreferences skips the request while the digests match.
     */
    @Override public void setPreferences(PreferencesResponse response) {
        if (response.status) {
            SharedPreferences.Editor editor = prefs.edit();
            String newDigest = prefs.getString(PrefKeys.NEW_PREFERENCES_DIGEST, "");
            String savedInterests = formatIds(response.ids.toString());
            editor.putString(PrefKeys.SAVED_INTERESTS, savedInterests);
            editor.putString("prefsDigest", newDigest);
            editor.commit();
            if (!hasPreferenceIds(response.ids)) {
                showInterestsPrompt();
            } else {
                showFeed();
            }
        }
    }


    /**
     * Keeps only the keys whose values are arrays; other values throw inside the loop and are
     * dropped. For example, {"a":[1,2],"b":-1} gives {"a":[1,2]}. Text that is not a JSON object
     * throws on the first lines, which are outside the try.
     */
    public static String formatIds(String idsJSONObject) {
        Gson gson = new Gson();
        JsonObject ids = new JsonParser().parse(idsJSONObject).getAsJsonObject();

        JSONObject formatted = new JSONObject();
        try {
            JSONObject idJSON = new JSONObject(gson.toJson(ids));
            Iterator<String> keys = idJSON.keys();
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    JSONArray obj =  idJSON.getJSONArray(key);
                    formatted.put(key, obj);
                } catch (Exception e) {

                }

            }
        } catch (Exception e) {
            System.out.print("");
        }

        return formatted.toString();
    }

    /**
     * True as soon as an entry is a number other than -1 or a non-empty array. For example,
     * {"a":-1,"b":[]} gives false and {"a":-1,"b":[4]} gives true. Gson reads a single-element
     * array through getAsInt, so [-1] is skipped like -1. Longer arrays throw and are checked in
     * the catch.
     */
    private boolean hasPreferenceIds(JsonObject ids) {
            Set<Map.Entry<String, JsonElement>> entries = ids.entrySet();

            for (Map.Entry<String, JsonElement> entry : entries) {

                try {
                    if (entry.getValue().getAsInt() == -1) {
                        continue;
                    } else {
                        return true;
                    }
                } catch (Exception e) {
                    JsonArray idArray = entry.getValue().getAsJsonArray();
                    if (idArray.size() > 0) {
                        return true;
                    } else {
                        continue;
                    }
                }
            }
            return false;
    }

    /**
     * The message is not used. Stored interests decide between the feed and the prompt.
     */
    @Override public void onPreferencesError(String message) {
        if (prefs.getString(PrefKeys.SAVED_INTERESTS, "").equals("")) {
            showInterestsPrompt();
        } else {
            showFeed();
        }
    }

    @Override
    public Observable<PreferencesResponse> preferencesObservable() {
        // Sends a fixed first argument together with the user ID and device ID from AppConstants.
        return preferencesService.getPreferences("47", AppConstants.getUserId(appContext), AppConstants.getAndroidId(appContext));
    }

    private void showFeed() {
        setInterestsLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        fabLayout.setVisibility(View.VISIBLE);

        // Passes false, so page zero may come from the stored feed.
        loadFeedPage(0, false);
    }

    /**
     * Page zero comes from the stored feed only when forceNetwork is false and the feed was stored
     * today. Passing true always goes to the network. Any later page (index > 0) is always
     * fetched. pageLoading and lastRequestedIndex stop the scroll listener from asking for the
     * same page again while it is in flight.
     */
    private void loadFeedPage(int index, boolean forceNetwork) {

        if (index > 0) {
            // We don't want to load from cache when it is an addition to existing feed.
            // Show loader until new results load.
            showLoader();
            HashMap<String, String> params = new HashMap<>();
            params.put("index", "" + index);
            String url = UrlUtils.buildUrl("https://healthvideos.example/videos/fill_tube", params, appContext);
            lastRequestedIndex = index;
            tubePresenter.loadFeed(url);
            pageLoading = true;
        } else if (!isFeedStale() && !forceNetwork) {
            // The stored feed replaces cachedVideos entirely.
            cachedVideos = tubePresenter.loadCachedFeed();
            // An empty stored feed schedules a check 2 seconds later: with no saved interests the
            // prompt appears, otherwise page zero is forced from the network. Meanwhile showVideos
            // with the empty map shows the retry state.
            if (cachedVideos.size() == 0) {
              Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (prefs.getString(PrefKeys.SAVED_INTERESTS, "").equals("")) {
                            showInterestsPrompt();
                        } else {
                            loadFeedPage(0, true);
                        }
                    }
                }, 2000);
            }
            // The next page starts after the stored videos; 12 stored videos give a next request
            // index of 12.
            nextFeedIndex = cachedVideos.size();
            showVideos(cachedVideos);
        } else {
            // Only this network page-zero path enables the bubble.
            bubbleShown = true;
            showLoader();
            HashMap<String, String> params = new HashMap<>();
            params.put("index", "" + index);
            String url = UrlUtils.buildUrl("https://healthvideos.example/videos/fill_tube", params, appContext);
            lastRequestedIndex = index;
            tubePresenter.loadFeed(url);
            pageLoading = true;
        }
    }

    /**
     * The custom layout is set after show(), replacing the dialog's default content. Exceptions
     * are printed and the screen stays as it was.
     */
    private void showLoader() {
        try {
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.dialog_filter_fragment);
            loaderView = (GifImageView) progressDialog.findViewById(R.id.loader);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The feed counts as stale when the stored date is empty or differs from today's date in
     * dd-MM-yy form, so a feed stored on an earlier day is refetched.
     */
    private boolean isFeedStale() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy");
        String lastUpdated = prefs.getString("feedLastUpdated", "");
        String dateString = formatter.format(date);
        return lastUpdated.equals("") || !lastUpdated.equals(dateString);
    }


    /**
     * Hides the list and action menu and shows only the interests prompt.
     */
    private void showInterestsPrompt() {
        setInterestsLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        fabLayout.setVisibility(View.GONE);
    }


}
