/*
 * Plays the video answers to one user query, one after another, and collects the user's
 * satisfaction with each. onCreate reads the query id, first video, answer type and stored
 * response from the launching Intent, fills pendingAnswerIds from the AppDataStore cursor, builds
 * a non-cancelable satisfaction dialog, and then calls loadVideo. loadVideo rebinds the player
 * fragment, tabs, doctor, share and satisfaction views to one video, removes that video from the
 * query's unwatched list in shared preferences, and logs the watch. A PlayNextEvent from EventBus
 * shows an overlay with a 5000 ms countdown, which either loads the next answer here or opens a
 * related video in WatchVideoActivity. IntPair events keep satisfactionResponse current, and back
 * and up use that value to decide whether to show the dialog first.
 */
package in.drarerio.user.queryVideoWatch.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCDoctorView;
import in.drarerio.user.Widgets.DCShareView;
import in.drarerio.user.Widgets.IsSatisfactoryLayout;
import in.drarerio.user.Widgets.ProgressCircle;
import in.drarerio.user.Widgets.VideoEnabledWebView;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.event.IntPair;
import in.drarerio.user.event.PlayNextEvent;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.watchVideo.view.VideoPlayerFragment;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State is shared between the lifecycle methods, the EventBus handlers and the overlay callbacks:
 * currentVideo and satisfactionResponse describe what is on screen, the two id lists track
 * progress through the answers, and the two runnables are the pending autoplay actions posted on
 * autoPlayLayout.
 */
public class AskDoctorsWatchVideoActivity extends AppCompatActivity implements DataStore {

    public static String preferencesName = "DOCTORS_CIRCLE_PREFERENCES";
    /**
     * Both runnables are posted on autoPlayLayout with a 5000 ms delay by onEvent(PlayNextEvent).
     * They are removed in onPause, in onStop and by the overlay's buttons, so a countdown can't
     * fire after the screen has left the foreground.
     */
    Runnable relatedVideoRunnable;
    Runnable nextAnswerRunnable;
    /**
     * This pane lives inside satisfactionDialog and is looked up in onCreate after the dialog's
     * content view is set. It is given display mode 2 and the current response.
     */
    IsSatisfactoryLayout satisfactionPane;
    @BindView(R.id.autoPlayLayout)
    RelativeLayout autoPlayLayout;
    public VideoPlayerFragment videoFragment;
    ContentDatabase logDatabase;
    @BindView(R.id.cancelAP)
    public TextView calcelAP;
    public Dialog satisfactionDialog;
    @BindView(R.id.dcDoctorView)
    DCDoctorView dcDoctorView;
    @BindView(R.id.dcShareView)
    DCShareView dcShareView;
    Context context;
    Typeface typeface;
    @BindView(R.id.feedback)
    IsSatisfactoryLayout feedback;
    @BindView(R.id.activity_layout)
    RelativeLayout feedbackLayout;
    @BindView(R.id.full_screen_layout)
    public RelativeLayout fullScreenLayout;
    SharedPreferences preferences;
    String categoryId;
    String subCategoryId;
    @BindView(R.id.isSatisLayout)
    public IsSatisfactoryLayout isSatisLayout;
    public String queryId;
    /**
     * Supplies the stored answer ids for the query in onCreate and the per-video satisfaction
     * value in loadVideo.
     */
    AppDataStore queryDatabase;
    /**
     * Looked up by answer id in onEvent(PlayNextEvent); the first column of a matching row is a
     * VideoObject in JSON.
     */
    ContentDatabase answerDatabase;
    /**
     * Holds an integer as a string and goes through Integer.parseInt in onCreate and loadVideo, so
     * a null or non-numeric value throws NumberFormatException there. Back and up open the dialog
     * only while it equals "2".
     */
    public String satisfactionResponse;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    public VideoObject currentVideo;
    @BindView(R.id.playNow)
    public ImageView playNow;
    @BindView(R.id.playingLable)
    public TextView playingLable;
    @BindView(R.id.progressCircle)
    public ProgressCircle progresssCl;
    public AskDoctorsWatchTabs tabsFragment;
    @BindView(R.id.TabLayout)
    public RelativeLayout tabsLayout;
    @BindView(R.id.thumbnailImage)
    public SimpleDraweeView thumbnail;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.toolbarContainer)
    public LinearLayout toolbarContainer;
    @BindView(R.id.videoLayout)
    LinearLayout videoLayout;
    @BindView(R.id.webView)
    public VideoEnabledWebView webView;
    @BindView(R.id.webViewContainer)
    public LinearLayout webViewContainer;
    /**
     * Set from the answer database when a next answer is offered, and read by nextAnswerRunnable
     * and the play-now button.
     */
    public VideoObject nextVideo = null;
    public VideoObject relatedVideo = null;
    boolean isVideoWatch = false;
    public String description = "";
    /**
     * Shared by onBackPressed and the dialog's key listener. The first back press sets it and
     * shows the dialog, and a later back press finishes the activity.
     */
    boolean exitPending = false;
    /**
     * The dismiss listener compares this against the three codes that follow. Any other value,
     * including the initial 0, makes dismissing the dialog do nothing else; in this file only the
     * up button sets it, to actionFinish.
     */
    public int dismissAction = 0;
    public int actionFinish = 1;
    public int actionStartIntent = 2;
    public int actionStartRelated = 3;
    /**
     * Started by the dismiss listener when dismissAction is actionStartIntent, and skipped if
     * null; relatedIntent is used the same way for actionStartRelated.
     */
    public Intent dismissIntent = null;
    public Intent relatedIntent = null;
    /**
     * Answer ids for this query still to play, in stored order; entries move to playedAnswerIds as
     * each answer ends.
     */
    ArrayList<String> pendingAnswerIds = new ArrayList<>();
    /**
     * Receives each id as onEvent(PlayNextEvent) takes it out of pendingAnswerIds.
     */
    ArrayList<String> playedAnswerIds = new ArrayList<>();
    public int startIndex = -1;
    /**
     * Left empty here; logWatch adds an nid parameter only for a non-empty value.
     */
    String notificationId = "";

    @Override
    protected void onCreate(Bundle savedInstance) {
        // The window feature must be requested before any content is added, so these calls come
        // before setContentView. The inflater factory is set before super.onCreate so it is in
        // place before any layout is inflated; a LayoutInflater accepts only one factory.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getLayoutInflater().setFactory(this);
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_askdoctors_watch_video);
        context = this;

        // Every @BindView field is null until this bind runs, so no view may be touched above it.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setSupportActionBar(mToolbar);

        // The support action bar exists here because setSupportActionBar was just given the bound
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        logDatabase = new ContentDatabase(context);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        playingLable.setTypeface(typeface);
        calcelAP.setTypeface(typeface);
        queryDatabase = new AppDataStore(context);
        answerDatabase = new ContentDatabase(context);
        // The dialog can't be cancelled by touching outside it or by the usual back handling, so
        // it closes only through dismiss() or the key listener below.
        satisfactionDialog = new Dialog(context);
        satisfactionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        satisfactionDialog.setCanceledOnTouchOutside(false);
        satisfactionDialog.setCancelable(false);
        satisfactionDialog.setContentView(R.layout.layout_text_dialog_satisfactory);
        TextView satisText = (TextView) ButterKnife.findById(satisfactionDialog, R.id.isSatisTextView);
        satisText.setTypeface(typeface);
        satisfactionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Returns true for every key, so no key reaches the dialog's default handling while it
            // is shown; only the release of the back key has an effect.
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // A second back press while the dialog is shown closes the screen.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                    if (exitPending) {
                        satisfactionDialog.dismiss();
                        finish();
                    } else
                        exitPending = true;
                }
                return true;
            }
        });

        // Opens WatchVideoActivity for relatedVideo at index 0, with the category ids. It logs the
        // watch under the "related_videos" context with empty query and notification ids, and then
        // finishes this screen.
        relatedVideoRunnable = new Runnable() {
            @Override
            public void run() {
                autoPlayLayout.setVisibility(View.GONE);
                if (relatedVideo != null) {
                    Intent intent = new Intent(context, WatchVideoActivity.class);
                    intent.putExtra("IndexCount", String.valueOf(0));
                    intent.putExtra("videoObject", relatedVideo);
                    intent.putExtra("cid", categoryId);
                    intent.putExtra("scid", subCategoryId);
                    logWatch(AppConstants.getAndroidId(context), relatedVideo.getID(), relatedVideo.getVideoID(), "related_videos", "0", "", "", AppConstants.getUserIdParam(context));
                    autoPlayLayout.removeCallbacks(relatedVideoRunnable);
                    startActivity(intent);
                    finish();
                }
            }
        };

        // Plays nextVideo here instead of starting a new activity, so the satisfaction state and
        // the id lists carry over.
        nextAnswerRunnable = new Runnable() {
            @Override
            public void run() {
                autoPlayLayout.setVisibility(View.GONE);
                if (nextVideo != null) {
                    loadVideo(nextVideo);
                    autoPlayLayout.removeCallbacks(relatedVideoRunnable);

                }
            }
        };

        satisfactionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            // Acts on dismissAction after every dismissal, including the one in onEvent(IntPair).
            // Any exception from starting an activity is printed and ignored.
            @Override
            public void onDismiss(DialogInterface arg0) {
                try {
                    if (dismissAction == actionFinish) {
                        finish();
                    } else if (dismissAction == actionStartIntent) {
                        if (dismissIntent != null) {
                            startActivity(dismissIntent);
                            finish();
                        }
                    } else if (dismissAction == actionStartRelated) {
                        startActivity(relatedIntent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // queryId must be a number string, because Integer.parseInt(queryId) below throws for null
        // or any other text.
        Intent fIntent = getIntent();
        categoryId = fIntent.getStringExtra("cid");
        subCategoryId = fIntent.getStringExtra("scid");
        queryId = fIntent.getStringExtra("qid");
        isVideoWatch = fIntent.getBooleanExtra("videoWatch", false);
        // The parcelable must be present: satisfactionPane reads currentVideo.getID() below and
        // would throw on null.
        currentVideo = fIntent.getParcelableExtra("responseVideo");
        satisfactionResponse = fIntent.getStringExtra("isSatis");
        // A missing "index" extra gives 0, not the field's default of -1. So the head-of-list
        // branch in onEvent(PlayNextEvent) runs for the first event only when a caller passes -1
        // explicitly; later events always use it.
        startIndex = fIntent.getIntExtra("index", 0);
        currentVideo = fIntent.getParcelableExtra("responseVideo");
        String type = fIntent.getStringExtra("type");

        // Each row's first column is one stored id list for the query; rows are scanned in cursor
        // order, so pendingAnswerIds keeps that order.
        Cursor c1 = queryDatabase.getResponseIds(Integer.parseInt(queryId));

        try {
            // Each stored entry is a comma-separated list of "id:type" pairs.
            while (c1.moveToNext()) {
                String ids = c1.getString(0);
                String[] idArray = ids.split(",");
                // Answers are kept only when their type part matches the id chosen from the "type"
                // extra. Example: type RELATION gives "2", so the entry "11:2,12:4,13:2" adds 11
                // and 13. A null type throws here only once a row exists, and the catch then
                // leaves the list as collected so far.
                String typeId = type.equals(PrefKeys.RELATION) ? "2" : "4";
                for (int c = 0; c < idArray.length; c++) {
                    String[] idP = idArray[c].split(":");
                    // An item with no ':' throws ArrayIndexOutOfBoundsException. The catch ends
                    // parsing with whatever ids were added before it.
                    if (idP[1].equals(typeId))
                        pendingAnswerIds.add(idP[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even when parsing stops early on an exception.
            c1.close();
        }

        // The pane sits inside the dialog's layout, not the activity's, so it is looked up through
        // the dialog instead of by ButterKnife.bind.
        satisfactionPane = (IsSatisfactoryLayout) ButterKnife.findById(satisfactionDialog, R.id
                .isSatisFactoryPane);
        satisfactionPane.displayMode = 2;
        satisfactionPane.queryId = fIntent.getStringExtra("qid");
        satisfactionPane.videoId = currentVideo.getID();
        satisfactionPane.setTypeface(typeface);
        satisfactionPane.sendUpdateEvent = true;
        satisfactionPane.setResponse(Integer.parseInt(satisfactionResponse));

        AnalyticsUtil.sendEvent("WatchResponse", "Click", "View", 1L);
        AnalyticsUtil.sendEvent("WatchResponseAB", "View", "Video", 1L);

        // This must be assigned before loadVideo, which reads and rewrites the query's status
        // entry in these preferences.
        preferences = getSharedPreferences(PrefKeys.PREFERENCES_NAME, Context.MODE_PRIVATE);

        loadVideo(currentVideo);
    }

    /**
     * Rebinds every video-dependent view to fromVideo and makes it currentVideo. It is called once
     * from onCreate and again for each next answer; a null video changes nothing. The steps that
     * touch fragments, the doctor view and the stored status each catch their own exceptions, so
     * one failure doesn't stop the rest.
     */
    private void loadVideo(VideoObject fromVideo) {
        if (fromVideo != null) {
            currentVideo = fromVideo;
            isSatisLayout.queryId = queryId;
            isSatisLayout.videoId = fromVideo.getID();
            isSatisLayout.setTypeface(typeface);
            isSatisLayout.sendUpdateEvent = true;
            // The response is stored per query and video, so each answer shows its own
            // satisfaction. The same value is then pushed to isSatisLayout, feedback and the
            // dialog's pane.
            String isSatis = queryDatabase.getSatisfied(queryId + "", fromVideo.getID());
            satisfactionResponse = isSatis;
            isSatisLayout.setResponse(Integer.parseInt(satisfactionResponse));

            feedback.queryId = queryId;
            feedback.videoId = fromVideo.getID();
            feedback.setTypeface(typeface);
            feedback.sendUpdateEvent = true;
            feedback.setResponse(Integer.parseInt(satisfactionResponse));

            feedback.setTypeface(typeface);
            dcShareView.video = fromVideo;
            dcShareView.helpfulButton.setVisibility(View.GONE);
            dcShareView.viewCountView.setVisibility(View.GONE);

            satisfactionPane.setResponse(Integer.parseInt(satisfactionResponse));
            // A new player fragment replaces the previous one in videoLayout on every call. It
            // goes through the framework fragment manager, while the tabs below use the support
            // manager.
            videoFragment = VideoPlayerFragment.newInstance(fromVideo.getVideoID(), fromVideo);
            try {
                // commit() throws IllegalStateException if called after the activity's state is
                // saved; the catch prints it and the old player stays.
                getFragmentManager().beginTransaction().replace(R.id.videoLayout, videoFragment)
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            dcDoctorView.setTypeface(typeface);
            try {
                dcDoctorView.setDoctor(fromVideo.getDoctorName(), fromVideo.mDoctorThumbnail,
                        fromVideo.getDoctorID());
            } catch (Exception e) {
            }
            Uri imageUri = Uri.parse(fromVideo.getThumbNailURL());
            thumbnail.setImageURI(imageUri);

            tabsFragment = AskDoctorsWatchTabs.newInstance(fromVideo.getID());

            try {
                // commitAllowingStateLoss lets the tab swap go through even after the state is
                // saved, at the cost of not restoring it.
                getSupportFragmentManager().beginTransaction().replace(R.id.SwipableTabs,
                        tabsFragment, AskDoctorsWatchTabs.className)
                        .commitAllowingStateLoss();
            } catch (Exception e) {
            }

            try {
                // update status in shared prefs.
                String status = preferences.getString("status_" + queryId, "");
                // The status is a JSON object whose "new" field is a comma-joined list of
                // unwatched video ids. Example: "new" of "5,7,9" with video "7" becomes [5, 7, 9],
                // then [5, 9], whose toString "[5, 9]" is stripped to "5,9". If no status is
                // stored or it has no "new" field, the parse or lookup throws and the stored value
                // stays as it was.
                JsonObject statusO = new JsonParser().parse(status).getAsJsonObject();
                String unwatchedString = statusO.get("new").getAsString();
                String[] unwatchedArr = unwatchedString.split(",");
                ArrayList<String> unwatched = new ArrayList<>(Arrays.asList(unwatchedArr));
                // remove(Object) drops only the first matching id, and removing the last one
                // leaves an empty string.
                unwatched.remove(fromVideo.getID());
                statusO.addProperty("new", unwatched.toString().replace(" ", "").replace("[", "").replace("]", ""));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("status_" + queryId, statusO.toString());
                // commit() writes synchronously on the main thread and returns whether the write
                // succeeded; the result is not checked.
                editor.commit();

                // end update status
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logged under the "myquery" context at index "0" with this query's id.
            logWatch(AppConstants.getAndroidId(context), fromVideo.getID(), fromVideo.getVideoID(), "myquery", "0", notificationId, queryId, AppConstants.getUserIdParam(context));
        }
    }

    /**
     * The DataStore methods below have empty bodies, and loadData returns null.
     */
    @Override
    public void storeData(JsonObject data) {

    }

    @Override
    public rx.Observable<JsonObject> loadData(String keyCode) {
        return null;
    }

    @Override
    public void removeData(String keyCode) {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logClose();
    }

    /**
     * Sends a close event without waiting for it. The user id fragment is appended directly after
     * the device id, and both callbacks are empty, so the response and any failure are dropped.
     */
    public void logClose() {
        String logUrl = "/log/close?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&context=watch";
        LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
        Call<JsonObject> call = logAction.logAction(logUrl);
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
        boolean returnVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // With a stored response of "2", up first pauses playback and shows the dialog,
                // and sets dismissAction so that closing the dialog finishes the screen. Any other
                // value closes at once.
                if(satisfactionResponse.equals("2")) {
                    pauseVideo();
                    satisfactionDialog.show();
                    dismissAction = actionFinish;
                } else {
                    finish();
                }
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    @Override
    public void onBackPressed() {
        // The first back press pauses the video and shows the dialog. While the dialog is showing,
        // it takes the key events, so its own listener handles the following back presses.
        if (satisfactionResponse.equals("2")) {
            if (!exitPending) {
                pauseVideo();
                satisfactionDialog.show();
                exitPending = true;
            } else finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Hides the tabs, the title and the navigation bar background for fullscreen and shows them
     * again otherwise. toolbarContainer stays hidden in both cases.
     */
    public void setFullScreen(boolean fullscreen) {
        if(!fullscreen) {
            // The views are null-checked only when leaving fullscreen; the fullscreen branch uses
            // them directly.
            if(tabsLayout != null && titleLayout != null && videoLayout != null) {
                View forNavBar = findViewById(android.R.id.navigationBarBackground);
                if(forNavBar != null) {
                    forNavBar.setVisibility(View.VISIBLE);
                }
                tabsLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                toolbarContainer.setVisibility(View.GONE);
            }
        } else {
            View forNavBar = findViewById(android.R.id.navigationBarBackground);
            if(forNavBar != null) {
                forNavBar.setVisibility(View.GONE);
            }
            toolbarContainer.setVisibility(View.GONE);
            tabsLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if(config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(false);
            toolbarContainer.setVisibility(View.GONE);
        } else {
            setFullScreen(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // EventBus throws if the activity is not registered; the catch ignores that, as
            // onResume ignores a repeated registration, since onCreate also registers.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        try {
            // Removing both runnables stops a pending autoplay countdown from starting playback or
            // another activity while the screen is paused.
            autoPlayLayout.removeCallbacks(relatedVideoRunnable);
            autoPlayLayout.removeCallbacks(nextAnswerRunnable);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        // Sets up the player again after onStop released it.
        resumePlayer();
    }

    public void pauseVideo() {
        // The catch covers a missing fragment or player as well as player errors, so pausing
        // before the player exists does nothing.
        try {
            videoFragment.player.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releasePlayer() {
        try {
            videoFragment.player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on every resume, including the first, to set up the player again after releasePlayer
     * in onStop.
     */
    public void resumePlayer() {
        try {
            videoFragment.initPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the watch log URL and sends it without waiting. queryId, notificationId and id are
     * each added only when non-empty, and none of them may be null, since equals is called on
     * each. Example: queryId "42", notificationId "" and id "7" append "&qid=42&id=7" after
     * "&index=0".
     */
    public void logWatch(String dId, String id, String vid, String context, String index, String notificationId, String queryId, String userIdParam) {
        String url = "/log/watch?v=47&device_id=" + dId + userIdParam + "&video_id=" + vid + "&context=" + context + "&index=" + index;
        if (!queryId.equals("")) {
            url = url + "&qid=" + queryId;
        }
        if (!notificationId.equals("")) {
            url = url + "&nid=" + notificationId;
        }
        if (!id.equals("")) {
            url = url + "&id=" + id;
        }
        LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
        Call<JsonObject> call = logAction.logAction(url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * displayMode tells where the response came from. A value of 2 records it and closes both the
     * dialog and the screen, 3 records it and closes only the dialog, and 1 only records it.
     * dismiss() also runs the dismiss listener with whatever dismissAction is set.
     */
    @Subscribe
    public void onEvent(IntPair satPair) {
        // satPair.response is turned into a string with + "" so it matches the form parsed in
        // loadVideo.
        if (satPair.displayMode == 2) {
            isSatisLayout.setResponse(satPair.response);
            satisfactionResponse = satPair.response + "";
            satisfactionDialog.dismiss();
            finish();
        } else if (satPair.displayMode == 3) {
            isSatisLayout.setResponse(satPair.response);
            satisfactionResponse = satPair.response + "";
            satisfactionDialog.dismiss();
        } else if (satPair.displayMode == 1) {
            satisfactionResponse = satPair.response + "";
        }
    }

    @Override
    public void onStop() {
        try {
            // getCurrentPosition is in milliseconds and is divided into whole seconds, so 95400 ms
            // is logged as 95. The duration is logged before releasePlayer, because release
            // discards the position.
            int durationWatched = (int) (videoFragment.player.getCurrentPosition() / (1000L));
            logVideoDuration(currentVideo.getID(), "" + durationWatched);
            releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            autoPlayLayout.removeCallbacks(relatedVideoRunnable);
            autoPlayLayout.removeCallbacks(nextAnswerRunnable);
        } catch (Exception e) {
        }
        super.onStop();
    }

    public void logVideoDuration(String vId, String duration) {
        // playerParam from the fragment is appended as-is after the watched value; a null
        // videoFragment throws here, which onStop's catch absorbs.
        String logUrl = "/log/video_duration_watched?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&vid=" + vId + "&watched=" + duration + videoFragment.playerParam;
        LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
        Call<JsonObject> call = logAction.logAction(logUrl);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    // Moves the current answer to the played list, then offers the next pending answer
    // or, when none are left, a related video.
    @Subscribe
    public void onEvent(PlayNextEvent event) {
        // startIndex is used for the first event only; later events remove the head, which is the
        // answer that was offered. With pending [a, b, c] and startIndex 1, successive events
        // remove b, then a, then c. An empty list throws IndexOutOfBoundsException.
        if (startIndex == -1) {
            playedAnswerIds.add(pendingAnswerIds.get(0));
            pendingAnswerIds.remove(pendingAnswerIds.get(0));
        } else {
            try {
                playedAnswerIds.add(pendingAnswerIds.get(startIndex));
                pendingAnswerIds.remove(pendingAnswerIds.get(startIndex));
            } catch (Exception e) {
                playedAnswerIds.add(pendingAnswerIds.get(0));
                pendingAnswerIds.remove(pendingAnswerIds.get(0));
            }
            startIndex = -1;
        }
        // With no answers left and no relatedVideo, nothing is offered and the overlay stays
        // hidden.
        if (pendingAnswerIds.size() == 0) {
            if (relatedVideo != null) {
                playingLable.setText("Found more queries similar to yours, playing them now.");
                autoPlayLayout.setVisibility(View.VISIBLE);
                // The related video starts after 5000 ms unless the cancel or play-now button
                // removes the runnable first. The progress circle is animated from 0 to 1
                // alongside it.
                autoPlayLayout.postDelayed(relatedVideoRunnable, 5000);

                progresssCl.startProgress = 0;
                progresssCl.endProgress = 1;
                progresssCl.animateProgress();
                // The overlay's two buttons get new listeners on each event, so they always act on
                // the offer that is currently shown.
                calcelAP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        autoPlayLayout.setVisibility(View.GONE);
                        autoPlayLayout.removeCallbacks(relatedVideoRunnable);
                        autoPlayLayout.removeCallbacks(nextAnswerRunnable);
                        AnalyticsUtil.sendEvent("WatchResponse", "Click", "CancelRelatedVideo", 1L);
                    }
                });

                playNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        autoPlayLayout.setVisibility(View.GONE);
                        autoPlayLayout.removeCallbacks(relatedVideoRunnable);
                        autoPlayLayout.removeCallbacks(nextAnswerRunnable);
                        if (relatedVideo != null) {
                            Intent intent = new Intent(context, WatchVideoActivity.class);
                            intent.putExtra("IndexCount", String.valueOf(0));
                            intent.putExtra("videoObject", relatedVideo);
                            intent.putExtra("cid", categoryId);
                            intent.putExtra("scid", subCategoryId);
                            autoPlayLayout.removeCallbacks(relatedVideoRunnable);
                            startActivity(intent);
                            finish();
                            // finish() only schedules the close, so this log call still runs after
                            // the new activity has been started.
                            logWatch(AppConstants.getAndroidId(context), relatedVideo.getID(), relatedVideo.getVideoID(), "related_videos", "0", "", "", AppConstants.getUserIdParam(context));
                        }
                    }
                });
            }
        } else {
            // The head of pendingAnswerIds is the answer being offered. It stays in the list until
            // the next PlayNextEvent moves it to playedAnswerIds.
            Cursor c1 = answerDatabase.getVideoObject(pendingAnswerIds.get(0));
            // If no row matches the id, no overlay or countdown is shown, and nextVideo keeps its
            // previous value.
            if (c1.moveToNext()) {
                autoPlayLayout.setVisibility(View.VISIBLE);
                playingLable.setText("Playing next answer for your query.");
                nextVideo = null;
                nextVideo = new Gson().fromJson(c1.getString(0), VideoObject.class);
                autoPlayLayout.postDelayed(nextAnswerRunnable, 5000);
                progresssCl.startProgress = 0;
                progresssCl.endProgress = 1;
                progresssCl.animateProgress();
                calcelAP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsUtil.sendEvent("WatchResponse", "Click", "CancelRelatedVideo", 1L);
                        autoPlayLayout.setVisibility(View.GONE);
                        autoPlayLayout.removeCallbacks(relatedVideoRunnable);
                        autoPlayLayout.removeCallbacks(nextAnswerRunnable);
                    }
                });

                // Play now cancels the countdown and loads the next answer at once, the same as
                // nextAnswerRunnable but without the delay.
                playNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        autoPlayLayout.setVisibility(View.GONE);
                        autoPlayLayout.removeCallbacks(relatedVideoRunnable);
                        autoPlayLayout.removeCallbacks(nextAnswerRunnable);
                        if (nextVideo != null) {
                            loadVideo(nextVideo);
                        }
                    }
                });
            }
            c1.close();
        }
    }

    /**
     * Shows or hides the view bound to R.id.activity_layout.
     */
    public void showFeedback() {
        feedbackLayout.setVisibility(View.VISIBLE);
    }

    public void hideFeedback() {
        feedbackLayout.setVisibility(View.GONE);
    }
}
