/*
 * Plays one video on a full-screen screen, picking the video from the launching intent. A video id
 * or a deep-link address becomes a fetch through the presenter, whose JSON answer comes back in
 * storeData; a notification or ordinary launch carries the video object in its extras. Every path
 * ends in loadVideo, which swaps in a new player fragment, saves the video and fills the share,
 * bookmark, doctor and tab views. Lifecycle callbacks send watch, duration and close logs and
 * start and end an app-indexing view. A completion event can start a five-second countdown that
 * plays nextVideo through the same loadVideo path.
 */
package in.drarerio.user.watchVideo.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCDoctorView;
import in.drarerio.user.Widgets.DCHelpfulBookmarkView;
import in.drarerio.user.Widgets.DCShareView;
import in.drarerio.user.Widgets.ProgressCircle;
import in.drarerio.user.Widgets.VideoEnabledWebView;
import in.drarerio.user.app.AppController;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.event.VideoCompletedEvent;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.model.TagObject;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.services.LocationLogger;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.watchVideo.presenter.VideoSavePresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DataStore so the presenter can ask for data through loadData and report results back
 * through storeData, removeData and clearData.
 */
public class WatchVideoActivity extends AppCompatActivity implements DataStore {

    String indexCount;

    RxApiHelper apiHelper;

    float screenDensity;

    int shareIconWidth=0;
    int shareIconHeight=0;

    /**
     * Static so that the static logWatchEvent can build its URL and send its broadcast; onCreate
     * sets it, so logWatchEvent needs an activity to have been created first.
     */
    static Context appContext;
    ImageView bookButton;

    /**
     * Two-step exit flag: when the video is shareable, the first back or Up press opens the share
     * overlay and sets this, and any later press finishes the activity.
     */
    boolean shareOverlayOpen=false;

    /**
     * Posted with a 5000 ms delay on autoPlayLayout when a video completes; onPause, onStop and
     * both cancel taps remove it so it cannot fire after the screen leaves the foreground.
     */
    Runnable autoPlayRunnable;

    @BindView(R.id.overLayHelpScreen)
    RelativeLayout overLayHelpScreen;


    public VideoObject video ;


    SharedPreferences prefs;

    @BindView(R.id.videoShareView)
    public DCShareView videoShareView;

    @BindView(R.id.videoShareLayout)
    public RelativeLayout videoShareLayout;

     /**
      * Recomputed in setFullScreenMode because rotation changes the display width that the share
      * view's margin is based on.
      */
     int screenWidth = 0;

    @BindView(R.id.calcelAP)
    public TextView calcelAP;

    @BindView(R.id.autoPlayLayout)
    RelativeLayout autoPlayLayout;

    @BindView(R.id.progressCl)
    public ProgressCircle progresssCl;

    @BindView(R.id.playNow)
    public ImageView playNow;

    @BindView(R.id.playingLable)
    public TextView playingLable;


    @BindView(R.id.overlayDesc)
    TextView overlayDesc;

    @BindView(R.id.overlayHeading)
    TextView overlayHeading;

    @BindView(R.id.videoTitle)
    TextView videoTitle;

    @BindView(R.id.toolbarContainer)
    LinearLayout toolbarContainer;

    @BindView(R.id.helpOthers)
    public TextView helpOthers;

    @BindView(R.id.foundUseful)
    public TextView foundUseful;

    @BindView(R.id.fullScreenLayout)
    public RelativeLayout fullScreenLayout;

    @BindView(R.id.tabsLayout)
    public RelativeLayout tabsLayout;

    @BindView(R.id.videoLayout)
    public LinearLayout videoLayout;

    @BindView(R.id.titleLayout)
    public LinearLayout titleLayout;

    String categoryId,subCategoryId;

    public VideoPlayerFragment videoFragment;

    private GoogleApiClient googleApiClient;

    public String lastQuery = "";

    public String description = "";

    Gson gson = new Gson();

    @BindView(R.id.dcShareView)
    DCShareView dcShareView;

    @BindView(R.id.dcDoctorView)
    DCDoctorView dcDoctorView;

    @BindView(R.id.dcHelpfulBookmarkView)
    DCHelpfulBookmarkView dcHelpfulBookmarkView;

    @BindView(R.id.webViewContainer)
    public LinearLayout webViewContainer;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.webView)
    VideoEnabledWebView webView;

    @BindView(R.id.thumbnail)
    public SimpleDraweeView thumbnail;

    public ArrayList<TagObject> tags = new ArrayList<>();

    Typeface typeface;

    VideoSavePresenter presenter;

    int searchIndex;
    boolean loadingById = false;

    /**
     * The three launch indices default to -1 when the intent does not carry them.
     */
    int feedIndex = -1;

    boolean dailyTip = false;

    int bookIndex = -1;

    boolean autoPlayEnabled = false;

    VideoObject nextVideo = null;

    /**
     * Sent as the index field when the auto-play runnable logs a related-video watch.
     */
    int relatedIndex = 0;

    ArrayList<String> watchedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before anything else so a VideoCompletedEvent can reach onEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // Window flags and requestFeature must be set before setContentView installs the content,
        // or requestFeature throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // An inflater accepts only one factory, so setting it here, before super.onCreate, makes
        // this activity the factory for every view inflated by this screen.
        getLayoutInflater().setFactory(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_watch_video);
        // Must follow setContentView; until then every @BindView field is null.
        ButterKnife.bind(this);


        appContext = getApplicationContext();

        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        toolbarContainer.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);

        // white back arrow as the home indicator
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        screenDensity = getResources().getDisplayMetrics().density;
        // Converts 60 dp to pixels, e.g. density 2.0 gives 120 px for each share icon's width and
        // height.
        shareIconWidth = (int) (screenDensity*60);
        shareIconHeight = (int) (screenDensity*60);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        // Runs when the countdown ends: hides the overlay, logs the watch with context
        // related_videos and relatedIndex, then plays nextVideo as if the user had picked it.
        autoPlayRunnable = new Runnable() {
            @Override
            public void run() {
                autoPlayLayout.setVisibility(View.GONE);
                if(nextVideo!=null) {
                    logWatchEvent(in.drarerio.user.utils.AppConstants.getAndroidId(appContext), nextVideo.getVideoID(),"related_videos",""+relatedIndex,"",nextVideo.getID());
                    loadVideo(nextVideo);
                }
            }
        };

        videoShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoShareLayout.setVisibility(View.GONE);
            }
        });

        autoPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cancels the pending countdown so tapping the overlay stops auto-play as well
                    // as hiding it.
                    autoPlayLayout.removeCallbacks(autoPlayRunnable);
                }catch (Exception e){}
                autoPlayLayout.setVisibility(View.GONE);
            }
        });

        // Injection fills presenter and apiHelper, so it must come before attachView and before
        // any fetch.
        injectDependencies();
        presenter.attachView(this);

       prefs = appContext.getSharedPreferences(in.drarerio.user.utils.PrefKeys.PREFERENCES_NAME, android.content.Context.MODE_PRIVATE);

        mToolbar.setBackgroundColor(Color.TRANSPARENT);

        bookButton = (ImageView) findViewById(R.id.bookButton);

        typeface = Typeface.createFromAsset(appContext.getAssets(),
                "fonts/ProximaNova-Reg.otf");

        foundUseful.setTypeface(typeface);

        helpOthers.setTypeface(typeface);

        playingLable.setTypeface(typeface);

        calcelAP.setTypeface(typeface);
        overlayHeading.setTypeface(typeface);
        overlayDesc.setTypeface(typeface);
        videoTitle.setTypeface(typeface);


        overlayHeading.setTypeface(typeface);
        overlayDesc.setTypeface(typeface);

        Intent intent_temp = getIntent();

        searchIndex = intent_temp.getIntExtra("searchIndex", -1);

        feedIndex = intent_temp.getIntExtra("feedIndex", -1);

        dailyTip = intent_temp.getBooleanExtra("dailyTip",false);

        bookIndex = intent_temp.getIntExtra("bookIndex",-1);


        indexCount =  intent_temp.getStringExtra("IndexCount");

        // Branch order sets the source: a videoID extra wins, then an intent action (deep link),
        // then the notification flag, then a plain launch. An empty videoID still takes the first
        // branch and loads nothing.
        String videoId = intent_temp.getStringExtra("videoID");
        Bundle args = intent_temp.getExtras();
        boolean fromNotif = intent_temp.getBooleanExtra("fromNotif",false);


        if(videoId != null) {

            if (!videoId.equals("")) {
                loadingById = true;
                String videoURL = "https://service.example/videos/get_video?v=47&device_id="+ in.drarerio.user.utils.AppConstants.getAndroidId(appContext)+in.drarerio.user.utils.AppConstants.getUserIdParam(appContext)+"&video_id=" + videoId;
                // The fetch is asynchronous; the answer arrives in storeData, or removeData on
                // failure.
                presenter.fetchVideo(videoURL);

            }

        }

        else if (intent_temp.getAction() != null) {
            // deep link: strip the host prefixes to get the video id
            String sharedAction = intent_temp.getDataString();
            if (sharedAction != null) {
                // Strips the scheme and the known host and path prefixes so that only the trailing
                // video id is left to append to the fetch URL.
                sharedAction = sharedAction.replace("http://", "");
                sharedAction = sharedAction.replace("test.service.example/vi/", "");
                sharedAction = sharedAction.replace("short.example/vi/", "");
                sharedAction = sharedAction.replace("test.service.example/ask/", "");
                sharedAction = sharedAction.replace("short.example/ask/", "");

                String videoURL = "https://service.example/videos/get_video?v=47&device_id="+ in.drarerio.user.utils.AppConstants.getAndroidId(appContext)+in.drarerio.user.utils.AppConstants.getUserIdParam(appContext)+"&video_id=" + sharedAction;
                presenter.fetchVideo(videoURL);
            }
        }
        else if(fromNotif) {
            // A notification launch carries the parsed video in its extras, so no fetch is needed.
            video = args.getParcelable("videoObject");
            AnalyticsUtil.sendEvent("Notifications", "Click",  "NotificationViewed",   1L);

            if(video!=null) {
                loadVideo(video);
            }

            // The notification id is read, passed as nid so logWatchEvent adds it to the log and
            // broadcasts it, then cleared so a later open does not reuse it.
            String nID = prefs.getString("notID","");
            if(video!=null) {
                logWatchEvent(in.drarerio.user.utils.AppConstants.getAndroidId(appContext), video.getVideoID(),"notification","0",nID,video.getID());
            }
            SharedPreferences.Editor changer = prefs.edit();
            changer.putString("notID","");
            changer.commit();

        }
        else {
            // Plain launch: the video comes from the extras along with the category and
            // sub-category ids.
            video = args.getParcelable("videoObject");

            categoryId =  intent_temp.getStringExtra("cid");
            subCategoryId =  intent_temp.getStringExtra("scid");
            if(video!=null) {
                loadVideo(video);
            }
        }


        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AnalyticsUtil.sendEvent("BookAppointment", "Click",    "WatchClicktoCall",   1L);
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:09000000000"));
                startActivity(intent);

            }
        });

        overLayHelpScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    overLayHelpScreen.setVisibility(View.GONE);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The help overlay shows on first launch or whenever the upgraded flag is set; both flags
        // are reset at once so it shows only once each time.
        boolean ugShown = prefs.getBoolean("ugShown",false);

        boolean upgraded = prefs.getBoolean("upgraded",false);

        if(!ugShown ||upgraded) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean("ugShown",true);
            ed.putBoolean("upgraded",false);
            ed.commit();
            overLayHelpScreen.setVisibility(View.VISIBLE);
        }
    }

    private void injectDependencies() {
        ((AppController) getApplication()).getAppComponent().inject(this);
    }

    /**
     * Shows the given video: replaces the player fragment, saves the video through the presenter,
     * and refreshes every view that depends on it. Every launch path and auto-play reach the
     * screen through here.
     */
    public void loadVideo(VideoObject videoObject){
        video = videoObject;

        // The previous player is removed first so two players never share videoLayout;
        // commitAllowingStateLoss lets this run from async or delayed callbacks after state is
        // saved, where commit would throw.
        if(videoFragment!=null){
            try{
                getFragmentManager().beginTransaction().remove(videoFragment).commitAllowingStateLoss();
            }catch(Exception e){

            }
        }
        videoFragment = VideoPlayerFragment.newInstance(video.getVideoID(), video);
        try {
            getFragmentManager().beginTransaction().replace(R.id.videoLayout, videoFragment).commitAllowingStateLoss();
        }catch(Exception e){

        }
        // Saved on every load, so each video played here is stored.
        presenter.saveVideo(video);
        dcShareView.video= video;
        videoShareView.video = video;


        dcShareView.setTypeface(typeface);
        dcShareView.refreshViewCount();
        Uri imageUri;

        // HQ thumbnail is used only when non-null and non-empty; e.g. null or "" falls back to
        // getThumbNailURL.
        if(video.mThumbnailHQ!=null) {
            if (!video.mThumbnailHQ.equals("")) {
                imageUri = Uri.parse(video.mThumbnailHQ);
                thumbnail.setImageURI(imageUri);

            } else {
                imageUri = Uri.parse(video.getThumbNailURL());
                thumbnail.setImageURI(imageUri);
            }
        }else{
            imageUri = Uri.parse(video.getThumbNailURL());
            thumbnail.setImageURI(imageUri);
        }

        dcHelpfulBookmarkView.setVideo(video);

        dcShareView.setVisibility(View.VISIBLE);

        videoTitle.setText(video.getTitle());


        dcDoctorView.setTypeface(typeface);

        try {
            // Any exception from missing doctor data is swallowed so the rest of the screen still
            // loads.
            dcDoctorView.setDoctor(video.getDoctorName(), video.mDoctorThumbnail, video.getDoctorID());
        }catch(Exception e){

        }

        try {
            // Tabs go through the support fragment manager, while the player uses the framework
            // one; each manager tracks only its own fragments.
            getSupportFragmentManager().beginTransaction().replace(R.id.SwipableTabs, WatchVideosTabs.newInstance(video.getID()), WatchVideosTabs.TAG).commitAllowingStateLoss();
        }catch(Exception e){

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret_val = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    // Up follows the same two-step exit as back; any exception, such as a null
                    // video or mShare, falls back to finishing.
                    if(video.mShare.equals(PrefKeys.VALUE_TRUE)){
                        toggleShareOverlay();
                    }
                    else {
                        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                        finish();
                    }
                }catch(Exception e){
                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                    finish();
                }
                ret_val = true;
                break;


            default:
                ret_val = super.onOptionsItemSelected(item);
                break;
        }

        return ret_val;
    }

    /**
     * Reached only for shareable videos: the first call lays out and shows the share overlay, and
     * every later call finishes with the slide-down animation.
     */
    public void toggleShareOverlay(){
        if(!shareOverlayOpen) {

            videoShareLayout.setVisibility(View.VISIBLE);
            videoShareView.facebookIcon.setImageResource(R.drawable.ic_fb_share);
            videoShareView.whatsAppIcon.setImageResource(R.drawable.ic_wa_share);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) videoShareView.getLayoutParams();
            // The right margin places the share view relative to the screen centre, e.g. width
            // 1080 and density 3 give 540 - 225 = 315 px; screenWidth/2 uses integer division.
            params2.setMargins(0, 0, Math.round(screenWidth/2-75*screenDensity), 0);

            videoShareView.setLayoutParams(params2);

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(shareIconWidth, shareIconHeight);

            videoShareView.facebookIcon.setLayoutParams(p);
            videoShareView.whatsAppIcon.setLayoutParams(p);
            // The view count is hidden in the overlay copy of the share view.
            videoShareView.viewCountView.setVisibility(View.GONE);
            shareOverlayOpen = true;
        }

        else{
            overridePendingTransition(in.drarerio.user.R.anim.push_down_in, in.drarerio.user.R.anim.push_down_out);
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Same two-step exit as the Up button. An exception here still finishes the
            // activity.
            if(video.mShare.equals(in.drarerio.user.utils.PrefKeys.VALUE_TRUE)){
                toggleShareOverlay();
            }
            else
                finish();
        }catch(Exception e){
            finish();
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Both modes recompute the screen width and reposition the share view. Leaving full screen
     * shows the tabs and title; entering it hides them, the toolbar and the navigation bar
     * background.
     */
    public void setFullScreenMode(boolean fullScreenMode){

        if(!fullScreenMode){

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) videoShareView.getLayoutParams();
            params2.setMargins(0, 0,  Math.round(screenWidth/2-75*screenDensity), 0);

            videoShareView.setLayoutParams(params2);

            View navigationBarBackground = findViewById(android.R.id.navigationBarBackground);
            if(navigationBarBackground!=null)
                navigationBarBackground.setVisibility(View.VISIBLE);
            // The toolbar stays hidden in both modes; only tabs and title come back.
            if(tabsLayout!=null&&titleLayout!=null&&videoLayout!=null) {
                tabsLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                toolbarContainer.setVisibility(View.GONE);
            }

        }
        else{
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) videoShareView.getLayoutParams();
            params2.setMargins(0, 0,  Math.round(screenWidth/2-75*screenDensity), 0);

            videoShareView.setLayoutParams(params2);
            View navigationBarBackground = findViewById(android.R.id.navigationBarBackground);
            if(navigationBarBackground!=null)
                navigationBarBackground.setVisibility(View.GONE);
            toolbarContainer.setVisibility(View.GONE);
            tabsLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            // Replaces the HIDE_NAVIGATION flag set in onCreate with FULLSCREEN alone.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }

    /**
     * Called only when this activity handles the change itself instead of being recreated;
     * portrait leaves full screen and any other orientation enters it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            setFullScreenMode(false);
            toolbarContainer.setVisibility(View.GONE);
        }
        else{
            setFullScreenMode(true);
        }

    }

    private ProgressDialog progressDialog;

    /**
     * Dismisses and clears the dialog, so a second call does nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Builds the watch-log query from its arguments and sends it without waiting. A non-empty nid
     * is added to the URL and also broadcast to LocationLogger with the video _id; nid must not be
     * null, because equals is called on it. Both callbacks are empty, so a failed log is dropped.
     */
    public static void logWatchEvent(String deviceID, String videoID, String context, String index, String nid, String _id){
        String url = "/log/watch?v=47&device_id="+deviceID+AppConstants.getUserIdParam(appContext)+"&id="+_id+"&video_id="+videoID+"&context="+context+"&index="+index;
        if(!nid.equals("")){
            url = url +"&nid="+nid;
            Intent obj = new Intent(appContext, LocationLogger.class);
            obj.putExtra("nid",nid);
            obj.putExtra("vid",_id);
            appContext.sendBroadcast(obj);
        }


        LogAction retroClientActivity = RetrofitClient2.getClient().create(LogAction.class);
        retroClientActivity.logAction(url)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });

    }

    /**
     * The app-index view starts only if video is already set; a fetched video is still null at the
     * first onStart, so its view is not started then.
     */
    @Override
    public void onStart(){
        super.onStart();
        if(video!=null) {
            googleApiClient.connect();
            String _title = video.getTitle();
            Uri _url = Uri.parse("android-app://in.drarerio.user/http/short.example/vi/" + video.getVideoID());
            Uri _uri = Uri.parse("http://short.example/vi/" + video.getVideoID());

            PendingResult<Status> result = AppIndex.AppIndexApi.view(googleApiClient, this, _url, _title, _uri, null);
            result.setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    handleResult((Status) result);

                }

                public void handleResult(Status status) {
                    if (status.isSuccess()) {
                    }

                }
            });
        }
    }



    /**
     * Sent once from onDestroy to log that the watch screen closed; like the other logs, its
     * result is ignored.
     */
    public void logWatchClosed(){
        String url = "/log/close?v=47&device_id="+AppConstants.getAndroidId(appContext)+AppConstants.getUserIdParam(appContext)+"&context=watch";

        LogAction retroClientActivity = RetrofitClient2.getClient().create(LogAction.class);
        retroClientActivity.logAction(url)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try
        {
            // Loading a blank page stops whatever the web view was playing.
            webView.loadUrl("about:blank"); // load a blank page
        }
        catch(Exception e)
        {
        }

        try {
            EventBus.getDefault().unregister(this);
        }catch(Exception e){

        }
        // Runs after super.onDestroy, using only the static appContext.
        logWatchClosed();

    }

    @Override
    public void onPause(){
        super.onPause();
        try {
            autoPlayLayout.removeCallbacks(autoPlayRunnable);
    }catch(Exception e){}
    }

    @Override
    public void onStop() {

        // Ends the app-index view with the same URL onStart used, then disconnects the client.
        if(video!=null) {
            Uri _url = Uri.parse("android-app://in.drarerio.user/http/short.example/vi/" + video.getVideoID());
            PendingResult<Status> result = AppIndex.AppIndexApi.viewEnd(googleApiClient, this, _url);
            result.setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    handleResult((Status) result);

                }

                public void handleResult(Status status) {
                    if (status.isSuccess()) {
                    }

                }
            });

            googleApiClient.disconnect();

            try {
                // Position is in milliseconds and truncated to whole seconds, e.g. 83500 ms gives
                // 83; a missing fragment or player throws and is caught here.
                int duration = (int) (videoFragment.player.getCurrentPosition() / 1000);
                logDurationWatched(video.getID(), "" + duration);

            }catch(Exception e){
                e.printStackTrace();
            }
    }
        try {
            autoPlayLayout.removeCallbacks(autoPlayRunnable);
    }catch(Exception e){}
        // super.onStop runs last, after the logging and callback removal.
        super.onStop();
    }

    /**
     * Sends seconds watched for a video; playerParam is read from videoFragment, so that fragment
     * must exist when this is called.
     */
    public void logDurationWatched(String _id, String duration){
        String url = "/log/video_duration_watched?v=47&device_id="+ in.drarerio.user.utils.AppConstants.getAndroidId(appContext)+ in.drarerio.user.utils.AppConstants.getUserIdParam(appContext)+"&vid="+_id+"&watched="+duration+videoFragment.playerParam;

        LogAction retroClientActivity = RetrofitClient2.getClient().create(LogAction.class);
        retroClientActivity.logAction(url)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    /**
     * On completion the whole length from mVideoLength is logged as watched. Then, if nextVideo is
     * set, the auto-play overlay appears and the runnable is scheduled to load it after 5000 ms.
     */
    @Subscribe
    public void onEvent(VideoCompletedEvent event) {
        logDurationWatched(video.getID(),""+parseDurationSeconds(video.mVideoLength));

        if(nextVideo!=null) {
            autoPlayLayout.setVisibility(View.VISIBLE);
            autoPlayLayout.postDelayed(autoPlayRunnable,5000);
            // Progress animates from 0 to 1 on the circle while the countdown runs.
            progresssCl.startProgress = 0;
            progresssCl.endProgress = 1;

            playingLable.setText(Html.fromHtml("Up Next: <b>"+nextVideo.getTitle()+"</b>"));

            progresssCl.animateProgress();

            // Listeners are set again on every completion so they act on the current nextVideo.
            calcelAP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoPlayLayout.setVisibility(View.GONE);
                    autoPlayLayout.removeCallbacks(autoPlayRunnable);
                    AnalyticsUtil.sendEvent("WatchVideo", "Click",    "CancelRelatedVideo",   1L);

                }
            });

            // Play now cancels the countdown and loads nextVideo at once, without the
            // related_videos log the runnable sends.
            playNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoPlayLayout.setVisibility(View.GONE);
                    autoPlayLayout.removeCallbacks(autoPlayRunnable);
                    if(nextVideo!=null) {
                        loadVideo(nextVideo);
                    }

                }
            });
        }

    }

    @Override
    public void clearData() {
        dismissProgress();
    }

    /**
     * A failed fetch leaves nothing to show, so the user is sent home.
     */
    @Override
    public void removeData(String response) {
        dismissProgress();
        openHomeScreen();


    }

    @Override
    public void storeData(JsonObject response) {
        try{
        // The Gson object is serialised and re-read as an org.json object because the parser takes
        // that type.
        VideoObject videoObject = VideoParser.parseVideo(new JSONObject(gson.toJson(response)));
            if (videoObject!=null)
            {
        // Marked read and not new before loadVideo saves it.
        videoObject.mIsRead = 1;
        videoObject.mNew  = 0;


        video = videoObject;

        // loadVideo below saves it, as it saves every video the screen plays.
        logWatchEvent(in.drarerio.user.utils.AppConstants.getAndroidId(appContext), videoObject.getVideoID(),"deepLink","0","",videoObject.getID());

        loadVideo(video);
    }else{
                // A null parse result or any exception while parsing or loading sends the user
                // home.
                openHomeScreen();
            }
}catch(Exception e){
            openHomeScreen();
        }

    }

    private void openHomeScreen(){
        Intent newIntent = new Intent(appContext, BaseActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so back from home cannot return to
        // this screen.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(newIntent);
    }

    /**
     * Handed to the presenter so its requests go through the injected apiHelper.
     */
    @Override
    public rx.Observable<JsonObject> loadData(String query) {
        return apiHelper.makeRequest(query);
    }

    // "mm:ss" to seconds
    public int parseDurationSeconds(String  videoDuration){
        // Spaces are removed first, e.g. "4 : 05" splits into 4 and 05, giving 4*60+5 = 245. A
        // string without a colon throws, and a null one throws NullPointerException.
        String[] splits = videoDuration.replace(" ", "").split(":");
        return Integer.parseInt(splits[0])*60+Integer.parseInt(splits[1]);
    }
}
