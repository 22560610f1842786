/*
 * Shows one healthcast, a video that is upcoming, live or past, and keeps its status line current.
 * The video comes from a parcelable intent extra, or it is fetched by id through the presenter,
 * and the parsed result comes back to storeData. The id comes either from a deep link or from an
 * extra. showVideo fills the player, details, status line and tabs from the video field. A
 * self-reposting Runnable on the handler calls pollStatus to refresh the state and the online
 * count. The state field mirrors video.mState, and WatchHealthcastTabs also reads it to choose tab
 * titles and pages. Watch, close and watched-duration events go out as requests whose responses
 * are ignored.
 */
package in.drarerio.user.healthcastWatch.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCDoctorView;
import in.drarerio.user.Widgets.DCHelpfulBookmarkView;
import in.drarerio.user.Widgets.DCShareView;
import in.drarerio.user.Widgets.VideoEnabledWebView;
import in.drarerio.user.app.AppController;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.model.TagObject;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.retrofit.ApiHelper;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.watchVideo.presenter.VideoSavePresenter;
import in.drarerio.user.watchVideo.view.VideoPlayerFragment;
import in.drarerio.user.watchVideo.view.WatchVideosTabs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DataStore so that presenter.attachView(this) in onCreate can hand this activity to
 * the presenter; storeData, removeData and loadData are this activity's side of that interface.
 */
public class WatchHealthCastActivity extends AppCompatActivity implements
        DataStore {

    /**
     * Null until the intent extra or storeData supplies it, so while a fetch is in progress it
     * stays null through the rest of onCreate.
     */
    public VideoObject video;
    Context context;
    SharedPreferences prefs;
    /**
     * presenter and apiHelper are not assigned in this class; the inject call in onCreate must
     * fill them before attachView and loadData use them.
     */
    VideoSavePresenter presenter;
    RxApiHelper apiHelper;
    String videoId = "";
    /**
     * Set whenever showVideo(true, …) or onActivityResult builds a player; onStop and
     * logDurationWatched read its player and playerParam, and when it is still null onStop's catch
     * skips the duration log.
     */
    VideoPlayerFragment videoFragment;
    Typeface typeface;
    @BindView(R.id.videoThumbnail)
    public SimpleDraweeView thumbnail;
    @BindView(R.id.container_toolbar)
    LinearLayout containerToolbar;
    @BindView(R.id.videoLayout)
    LinearLayout videoLayout;
    @BindView(R.id.helpfulBookmark)
    DCHelpfulBookmarkView dcHelpfulBookmarkView;
    @BindView(R.id.helpfulSharePane)
    DCShareView dcShareView;
    @BindView(R.id.dcDoctorView)
    DCDoctorView dcDoctorView;
    @BindView(R.id.toolbar_title)
    TextView label;
    @BindView(R.id.onlineUsersTextView)
    TextView onlineUsers;
    @BindView(R.id.webview)
    public VideoEnabledWebView webView;
    @BindView(R.id.webViewContainer)
    public LinearLayout webViewContainer;

    @BindView(R.id.fulScreenLayout)
    public RelativeLayout fullScreenLayout;
    @BindView(R.id.videoTitle)
    TextView videoTitle;
    @BindView(R.id.SwipableTabs)
    RelativeLayout tabsLayout;
    /**
     * Created on the thread that builds the activity, so refreshTask and its pollStatus calls run
     * on that thread's looper, where the views can be touched.
     */
    Handler handler = new Handler();
    /**
     * Built in onCreate; each run polls and then reposts itself, and onStop removes the pending
     * post.
     */
    Runnable refreshTask;
    @BindView(R.id.titleNAuthor)
    LinearLayout titleLayout;
    @BindView(R.id.scheduleTextView)
    TextView scheduled;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Copy of video.mState, set in onCreate, storeData and pollStatus. It is null while no video
     * is known, and startPolling relies on the resulting exception to cancel polling.
     */
    public String state;
    public ArrayList<TagObject> tags = new ArrayList<>();
    public String description = "";

    /**
     * Used by storeData to turn the Gson JsonObject response back into text that org.json can
     * parse.
     */
    Gson gson = new Gson();

    /**
     * showFragment replaces the player in videoLayout, which creates a new player. showTabs replaces
     * the tabs fragment in SwipableTabs. Polling passes false for the player so playback is left
     * running. It passes true for tabs only when the state changed, so the third tab is rebuilt
     * with the right title and content.
     */
    private void showVideo(boolean showFragment, boolean showTabs) {
        if (showFragment) {
            try {
                // A new fragment is created on each call, so the player is rebuilt.
                // commitAllowingStateLoss lets this run from a network callback after the activity
                // state has been saved, where commit would throw.
                videoFragment = VideoPlayerFragment.newInstance(video.getVideoID(), video);
                getFragmentManager().beginTransaction().replace(R.id.videoLayout, videoFragment).commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }

        videoTitle.setText(video.getTitle());
        videoTitle.setTypeface(typeface);
        dcHelpfulBookmarkView.setVideo(video);
        dcDoctorView.setTypeface(typeface);
        try {
            dcDoctorView.setDoctor(video.getDoctorName(), video.mDoctorThumbnail, video.getDoctorID());
        } catch (Exception e) {
        }
        // Local copy that shadows the field; it stays UPCOMING when video.mState is null, so a
        // video with no state shows the scheduled line.
        String state = PrefKeys.UPCOMING;
        dcShareView.video = video;
        dcShareView.setTypeface(typeface);
        dcShareView.refreshViewCount();
        dcShareView.setVisibility(View.VISIBLE);
        dcShareView.helpfulButton.mode = 3;
        try {
            Uri uri = Uri.parse(video.getThumbNailURL());
            thumbnail.setImageURI(uri);
        } catch (Exception e) {
        }

        if (video.mState != null) {
            state = video.mState;
        }

        if (state.equals(PrefKeys.UPCOMING)) {
            // Stream dates arrive as yyyy-MM-dd H:mm:ss; a time of 14:30:00 is shown as 2:30 PM
            // followed by month, day and year. If parsing fails, the stack trace is printed and
            // the status line keeps its previous text.
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
            SimpleDateFormat format = new SimpleDateFormat("h:mm a MMM dd, yyyy");
            try {
                Date d = ft.parse(video.mStreamDate);
                scheduled.setText("Scheduled for " + format.format(d));
                scheduled.setTextColor(Color.parseColor("#333333"));
                scheduled.setTypeface(typeface);
                onlineUsers.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (state.equals(PrefKeys.IN_PROGRESS)) {
            scheduled.setText("Live  ");
            scheduled.setTextColor(Color.parseColor("#ff0000"));
            onlineUsers.setText(video.mOnlineUsers + " Users online");
            onlineUsers.setVisibility(View.VISIBLE);
            onlineUsers.setTypeface(typeface);
            scheduled.setTypeface(typeface);
        } else {
            SimpleDateFormat ft = new SimpleDateFormat(
                    "yyyy-MM-dd H:mm:ss");
            SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
            try {
                Date d = ft.parse(video.mStreamDate);
                scheduled.setText("Streamed live on " + format.format(d));
                scheduled.setTypeface(typeface);
                onlineUsers.setVisibility(View.GONE);
                scheduled.setTextColor(Color.parseColor("#333333"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Uses the support fragment manager, unlike the player above, which uses the framework
        // one; the tabs fragment reads this activity's state field when it builds its pages.
        if (showTabs) {
            try {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.SwipableTabs,
                                WatchHealthcastTabs.newInstance(video.getID()), WatchVideosTabs.TAG).commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Removing the pending poll first keeps status requests from running while the
            // activity is not visible; onRestart posts it again.
            handler.removeCallbacks(refreshTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Player position is in milliseconds; the log expects seconds
            int originalPosition = (int) (videoFragment.player.getCurrentPosition() / 1000L);
            logDurationWatched(video.getID(), originalPosition + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Sent after super.onDestroy; it needs only the context field and the static client.
        sendCloseLog();
    }

    public void sendCloseLog() {
        // getUserIdParam is appended right after the device id with no separator of its own, so
        // whatever it returns goes straight into the query.
        String url = "/log/close?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&context=watch";
        Call<JsonObject> call = RetrofitClient2.getClient().create(LogAction.class).logAction(url);
        // Fire and forget: both callbacks are empty, so a failed close log is dropped without
        // notice.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because an inflater accepts only one factory, and AppCompat
        // tries to install its own during onCreate.
        getLayoutInflater().setFactory(this);
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_watch_healthcast);
        // Views must be bound before setupViews touches the toolbar and labels.
        ButterKnife.bind(this);
        // Must be set before setupViews, which reads assets and preferences through it.
        context = this;
        ((AppController) getApplication()).getAppComponent().inject(this);
        // Attached before any loadVideo call below, since those go through the presenter.
        presenter.attachView(this);
        setupViews();
        // Refreshes the healthcast status every 30 seconds
        refreshTask = new Runnable() {
            @Override
            public void run() {
                pollStatus();
                // Posting this same Runnable again keeps the loop going until removeCallbacks
                // drops the pending post.
                handler.postDelayed(this, 30 * 1000);
            }
        };

        // Three sources, checked in order: a full parcelable video, then a deep link in the intent
        // data, then a bare videoID extra.
        Intent intent = getIntent();
        videoId = intent.getStringExtra("videoID");
        video = intent.getParcelableExtra("video");
        // When the parcelable is present, its id replaces any videoID extra, and the video is
        // shown at once without a fetch.
        if (video != null) {
            videoId = video.getVideoID();
            logWatch(AppConstants.getAndroidId(context), video.getID(), "healthCast", "0", "", AppConstants.getUserIdParam(context));
            showVideo(true, true);
        } else if (intent.getAction() != null) {
            // Deep link: strip the link prefix to get the video id
            String url = intent.getDataString();
            // After the known prefixes are removed, whatever is left is treated as the id; an
            // empty remainder loads nothing.
            if (url != null) {
                url = url.replace("http://", "");
                url = url.replace("test.app.example/hc/", "");
                url = url.replace("link.example/hc/", "");
                if (!url.equals("")) {
                    loadVideo(url);
                }
            }
        } else if (videoId != null) {
            loadVideo(videoId);
        }
        // When the video is being fetched, video is still null here. The exception is caught, and
        // storeData starts the polling once the video has come.
        try {
            state = video.mState;
            if (state.equals(PrefKeys.IN_PROGRESS)) {
                startPolling();
            } else if (state.equals(PrefKeys.UPCOMING)) {
                Date date = new Date();
                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
                if (ft.format(date).equals(ft.format(ft.parse(video.mStreamDate)))) {
                    startPolling();
                }
            } else {
                try {
                    handler.removeCallbacks(refreshTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        try {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loaded once and reused by showVideo and pollStatus for their labels.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        containerToolbar.setVisibility(View.VISIBLE);
        containerToolbar.setBackgroundResource(R.drawable.toolbar_bg);
        label.setText("");
        prefs = context.getSharedPreferences(PrefKeys.PREFERENCES_NAME, Context.MODE_PRIVATE);
        AnalyticsUtil.sendEvent("HealthCast", "Watch", "View", 1L);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop removed the pending poll; startPolling posts it again unless the state is PAST or
        // still null.
        startPolling();
    }

    public void loadVideo(String videoId) {
        // Nothing is returned here; the fetched JSON comes back through storeData, which shows the
        // video and starts polling.
        String url = "https://app.example/videos/get_video?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&video_id=" + videoId;
        presenter.fetchVideo(url);
    }

    public void setSystemBarsHidden(boolean hidden) {

        // Showing restores the tabs and title but keeps both toolbar views gone; only this branch
        // checks for null views.
        if (!hidden) {
            if (tabsLayout == null || titleLayout == null || videoLayout == null)
                return;
            // The navigation bar background view may not exist in every window, hence the null
            // checks.
            View bottomBar = findViewById(android.R.id.navigationBarBackground);

            if (bottomBar != null)
                bottomBar.setVisibility(View.VISIBLE);
            tabsLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            containerToolbar.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
        } else {
            View bottomBar = findViewById(android.R.id.navigationBarBackground);
            if (bottomBar != null)

                bottomBar.setVisibility(View.GONE);
            containerToolbar.setVisibility(View.GONE);
            tabsLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }
    }

    public void setToolbarVisible(boolean visible) {
        if (!visible) {
            toolbar.setVisibility(View.GONE);
            containerToolbar.setVisibility(View.GONE);
        } else {
            containerToolbar.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    public void startPolling() {
        try {
            // The first poll runs after 100 ms. A null state throws here, and the catch cancels
            // instead, so nothing polls before a video is known.
            if (!state.equals(PrefKeys.PAST)) {
                handler.postDelayed(refreshTask, 100);
            } else {
                handler.removeCallbacks(refreshTask);
            }
        } catch (Exception e) {
            handler.removeCallbacks(refreshTask);
        }
    }

    private void pollStatus() {
        // Checked again on each run, since a poll can set the state to PAST; no request is sent
        // then.
        if (!state.equals(PrefKeys.PAST)) {
            String url = "https://app.example/videos/get_healthcast_status?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&hcid=" + video.getID();
            RetrofitClient2.getClient().create(ApiHelper.class).makeRequest(url)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call,
                                               Response<JsonObject> response) {
                            try {
                                // A response without a body, such as an HTTP error, makes body()
                                // null; the resulting exception is caught and the screen is left
                                // as it was.
                                JSONObject json = new JSONObject(response.body().toString());
                                // When status is false the response is ignored; otherwise the
                                // video's state and online count take the server's values.
                                if (json.getBoolean("status")) {
                                    String prevState = video.mState;
                                    video.mState = json.getString("state");
                                    video.mOnlineUsers = json.getInt("online_users");
                                    state = video.mState;
                                    // Updated straight away; showVideo below then redraws the same
                                    // fields from video.
                                    if (state.equals(PrefKeys.IN_PROGRESS)) {
                                        scheduled.setText("Live  ");
                                        scheduled.setTextColor(Color.parseColor("#ff0000"));
                                        onlineUsers.setText(video.mOnlineUsers + " Users online");
                                        onlineUsers.setVisibility(View.VISIBLE);
                                        onlineUsers.setTypeface(typeface);
                                    }
                                    // For example, UPCOMING turning into IN_PROGRESS takes the
                                    // else branch, and the third tab is rebuilt as Ask Now.
                                    if (prevState.equals(video.mState)) {
                                        showVideo(false, false);
                                    } else
                                        showVideo(false, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                        }
                    });
        } else
            handler.removeCallbacks(refreshTask);
    }


    public static void logWatch(String deviceId, String videoId, String context, String index, String nid, String login) {
        // Static, so it can be called without an activity; login is appended right after the
        // device id with no separator, and context and index go in as given.
        String url = "/log/watch?v=47&device_id=" + deviceId + login + "&id=" + videoId + "&context=" + context + "&index=" + index;
        // nid is added only when non-empty; it must not be null, or equals throws.
        if (!nid.equals("")) {
            url += "&nid=" + nid;
        }
        Call<JsonObject> call = RetrofitClient2.getClient().create(LogAction.class).logAction(url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onItemSelected;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen with a push-down animation instead of navigating
                // to a parent.
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                finish();
                onItemSelected = true;
                break;
            default:
                onItemSelected = super.onOptionsItemSelected(item);
                break;
        }
        return onItemSelected;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 10 the player is rebuilt whatever resultCode and data hold; other codes
        // are ignored, and super is not called.
        if (requestCode == 10) {
            try {
                videoFragment = VideoPlayerFragment.newInstance(video.getVideoID(), video);
                getFragmentManager().beginTransaction().replace(R.id.videoLayout, videoFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void logDurationWatched(String vId, String duration) {
        // duration is a count of seconds as text, and playerParam from the player fragment is
        // appended with no separator of its own.
        String url = "/log/video_duration_watched?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&vid=" + vId + "&watched=" + duration + videoFragment.playerParam;
        Call<JsonObject> call = RetrofitClient2.getClient().create(LogAction.class).logAction(url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public void clearData() {
    }

    /**
     * Whatever the key, the screen is replaced by home.
     */
    @Override
    public void removeData(String key) {
        openHome();
    }

    @Override
    public void storeData(JsonObject response) {
        try {
            // The Gson tree is serialised and parsed again with org.json because VideoParser takes
            // a JSONObject.
            JSONObject json = new JSONObject(gson.toJson(response));
            VideoObject video = VideoParser.parseVideo(json);
            if (video != null) {
                // Marked read and not new before it is saved, so the stored copy shows that it was
                // opened.
                video.mIsRead = 1;
                video.mNew = 0;
                this.video = video;
                state = video.mState;
                presenter.saveVideo(video);
                // Fetched videos are always logged with the deepLink context, including those
                // fetched from a bare videoID extra.
                logWatch(AppConstants.getAndroidId(context), video.getID(), "deepLink", "0", "", AppConstants.getUserIdParam(context));
                // Must follow setting video and state, since showVideo and startPolling read both;
                // fetched videos start polling here.
                showVideo(true, true);
                startPolling();
            } else
                openHome();
        } catch (Exception e) {
            openHome();
        }
    }

    private void openHome() {
        Intent intent = new Intent(context, BaseActivity.class);
        // Clears the task so that back does not return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public rx.Observable<JsonObject> loadData(String url) {
        // Delegates to the injected RxApiHelper; the caller subscribes to the returned Observable.
        return apiHelper.makeRequest(url);
    }


}
