/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and a content area that switches
 * among seven cached fragments (positions 0 to 6) through showFragment, which adds each one once
 * and afterwards only hides and shows them. onCreate and onNewIntent read intent extras
 * (notification flags, a status update, a bookmark request) and a one-shot install referrer saved
 * in preferences, then open another activity, change section or add a bookmark. Several of those
 * paths clear canShowPopups, which decides whether the first-run ugImage overlay appears;
 * checkUpdate shows the update dialog when canShowPopups or restarted is set. Section switches,
 * closing and rating each send a fire-and-forget log request through RetrofitClient2. The activity
 * is registered with EventBus from onCreate to onDestroy, posts refresh events for its fragments,
 * and keeps two preference handles: prefs, opened with PrefKeys.PREFERENCES_NAME, and
 * defaultPrefs, opened with this class's own PREFERENCES_NAME.
 */
package in.drarerio.user.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.drarerio.user.R;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.event.AppointmentsRefreshEvent;
import in.drarerio.user.event.BookmarksChangedEvent;
import in.drarerio.user.event.HealthFeedStartedEvent;
import in.drarerio.user.event.ProfileResultEvent;
import in.drarerio.user.event.RefreshQueriesEvent;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.notificationList.view.NotificationTrayActivity;
import in.drarerio.user.queryVideoWatch.view.AskDoctorsWatchVideoActivity;
import in.drarerio.user.retrofit.AddBookmark;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.retrofit.model.BookmarkResponse;
import in.drarerio.user.search.view.SearchActivity;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.utils.UrlUtils;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the drawer's listener in onCreate through drawer.setListener(this).
 */
public class BaseActivity extends ActionBarActivity implements FragmentDrawer.NavigationListener {

    /**
     * Bound by ButterKnife.bind in onCreate and then handed to drawer.setupDrawer, so it is null
     * before setContentView and bind have run.
     */
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    public HashMap<String, String> bucketValues = new HashMap<>();
    public HashMap<String, String> subcategoryImageUrls = new HashMap<>();
    /**
     * Name of the preferences file opened into defaultPrefs; the referrer flag, saved install type
     * and referrer, PrefKeys.IS_LIVE and "notID" are read from it.
     */
    public static String PREFERENCES_NAME = "DOCTORS_CIRCLE_PREFERENCES";
    @BindView(R.id.mTitle2)
    TextView mTitle2;
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    /**
     * Created lazily by showFragment(0) and null until then; onBackPressed, onActivityResult and
     * the referrer and noRes paths reach its pager through this field.
     */
    public FeedsTabStrip feedsTabStrip;
    /**
     * Drawer position of the fragment on screen. showFragment hides fragments.get(currentIndex)
     * before switching and sets this to the requested position at the end of every call, the
     * default case included.
     */
    public int currentIndex = 0;
    public boolean skipVideoReload = false;
    public String countsResponse;
    String[] navTitles;
    MyProfileFragment profileFragment = null;
    /**
     * This flag, drawerOpen and ugVisible are checked by onBackPressed in that order, so an open
     * FAB menu is handled before an open drawer.
     */
    public boolean fabMenuOpen = false;
    public boolean drawerOpen = false;
    public boolean ugVisible = false;
    private FragmentDrawer drawer;
    public HealthFeedFragment healthFeedFragment;

    private Context context;

    @BindView(R.id.ugImage)
    RelativeLayout ugImage;
    /**
     * Fragment cache keyed by drawer position; an entry is created on the first showFragment call
     * for that position and reused on every later call.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<>();
    /**
     * Set only by onNewIntent and cleared in onPause; onCreate reads the same extra into a local
     * variable with this name, which hides the field there.
     */
    public boolean fromNotif = false;
    boolean bookmarkIntent = false;
    public VideoObject videoObject;
    public LinearLayout searchViewLayout;
    public LinearLayout notifiViewLayout;
    /**
     * Starts true and is cleared by notification, bookmark, health-cast and referrer launches, so
     * that the ugImage overlay is skipped and checkUpdate holds its dialog until restarted is set.
     */
    public boolean canShowPopups = true;
    /**
     * Parsed from the "qid" extra of a status update; it stays 0 when the extra is an empty
     * string.
     */
    public int queryId = 0;
    public Typeface typeface;
    ContentDatabase contentDatabase;
    /**
     * Set in onRestart so that checkUpdate can show the update dialog even after canShowPopups has
     * been cleared.
     */
    boolean restarted = false;
    public SharedPreferences prefs;
    public boolean satisfactionNotif = false;
    public String pendingTag;
    /**
     * Either "" or PrefKeys.NOTIFICATION; logHome sends it once as the "referral" value and then
     * resets it to "".
     */
    String referral = "";
    public String type = "";
    public VideoObject pendingVideo = null;
    /**
     * Filled from the default display size in onCreate.
     */
    int screenWidth, screenHeight;

    /**
     * Search bar inside the toolbar; showFragment makes it visible only for position 0 and hides
     * it for every other position.
     */
    LinearLayout searchBarLayout;
    SharedPreferences defaultPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Registered before anything else so the HealthFeedStartedEvent subscriber is active for
        // the whole life of the activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        prefs = getSharedPreferences(PrefKeys.PREFERENCES_NAME, MODE_PRIVATE);
        // Two different extras are read here: "videoObject" fills the field videoObject, and
        // "video" fills pendingVideo. The satisfaction and health-cast branches below read "video"
        // again.
        videoObject = getIntent().getParcelableExtra("videoObject");
        type = getIntent().getStringExtra("type");
        pendingVideo = getIntent().getParcelableExtra("video");


        // Local variable that hides the field of the same name; the field is not changed in
        // onCreate.
        boolean fromNotif = false;
        try {
            fromNotif = getIntent().getBooleanExtra("fromNotif", false);
        } catch (Exception e) {
        }

        boolean fbNotif = getIntent().getBooleanExtra("fbNotif", false);
        boolean adNotif = getIntent().getBooleanExtra("adNotif", false);
        boolean statusUpdate = getIntent().getBooleanExtra("statusUpdate", false);
        this.satisfactionNotif = fbNotif;
        boolean bookMark = intent.getBooleanExtra("bookMark", false);
        // setContentView must run before ButterKnife.bind, because bind looks up the @BindView ids
        // in the inflated layout; mToolbar is only usable for the findViewById calls after that.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        searchBarLayout = (LinearLayout) mToolbar.findViewById(R.id.searchBarLayout);

        searchViewLayout = (LinearLayout) mToolbar.findViewById(R.id.searchView);
        notifiViewLayout = (LinearLayout) mToolbar.findViewById(R.id.notifiView);
        context = BaseActivity.this;
        navTitles = getResources().getStringArray(R.array.nav_list_array);
        // Installs the toolbar as the action bar; getSupportActionBar below returns it only after
        // this call.
        setSupportActionBar(mToolbar);
        contentDatabase = new ContentDatabase(context);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The two string pieces join into one asset path; createFromAsset throws if that font
        // asset is absent.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg" +
                ".otf");
        mTitle2.setTypeface(typeface);
        mTitle2.setTextSize(16f);
        mTitle2.setTextColor(Color.parseColor(AppConstants.THEME_COLOR));
        // Opens SearchActivity with an empty query string.
        searchViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch("");
            }
        });

        notifiViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotificationTrayActivity.class);
                startActivity(intent);
            }
        });
        // The drawer fragment is declared in the layout, so it is looked up rather than created;
        // setupDrawer ties it to drawerLayout and the toolbar.
        drawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawer.setupDrawer(R.id.fragment_navigation_drawer, drawerLayout, mToolbar);
        drawer.setListener(this);
        // Tapping the overlay hides it and clears ugVisible, the same effect as hideUG and as the
        // ugVisible branch of onBackPressed.
        ugImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ugImage.setVisibility(View.GONE);
                ugVisible = false;
            }
        });

        // feedsTabStrip is null until showFragment(0) further down runs, and its pager is reached
        // only after that fragment's transaction has been committed; posting this 100 ms later
        // lets onCreate finish first, and the catch logs any failure instead of crashing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getIntent().getBooleanExtra("noRes", false))
                        feedsTabStrip.pager.setCurrentItem(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);

        // Display.getSize reports the usable screen size in pixels, which is stored in screenWidth
        // and screenHeight.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // On the first call currentIndex is already 0, so the new FeedsTabStrip is added, hidden
        // as the "current" fragment and then shown; the last operation wins, so it ends up
        // visible.
        showFragment(0);

        // A status-update launch cancels notification 0, adds the "vid" extra to the JSON stored
        // for that query and opens position 2. For qid "42", the JSON at "status_42" gets "new"
        // set to the vid value and is written back under "status_42".
        if (statusUpdate) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(0);
            String queryID = intent.getStringExtra("qid");

            // An empty qid leaves queryId at its current value, 0 on a fresh activity.
            if (!queryID.equals(""))
                queryId = Integer.parseInt(queryID);

            String queryStatusJson = prefs.getString("status_" + queryID, "");

            // When nothing is stored for the query there is nothing to update, and the code goes
            // straight to showFragment(2).
            if (!queryStatusJson.equals("")) {
                JsonObject JO = new JsonParser().parse(queryStatusJson).getAsJsonObject();
                String vid = "";

                try {
                    vid = intent.getStringExtra("vid");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // addProperty replaces any existing "new" member, so only the latest vid is kept.
                JO.addProperty("new", vid);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("status_" + queryId, JO.toString());
                // commit writes synchronously, so the updated JSON is on disk before the queries
                // screen opens.
                editor.commit();
            }

            showFragment(2);
        }


        // At most one of these branches runs, in this order: rating, satisfaction, search, ad,
        // plain video. A thumbsUP notification that also carries a search query only shows the
        // rating dialog.
        if (fromNotif) {
            referral = PrefKeys.NOTIFICATION;
            canShowPopups = false;
            boolean thumbsUPNotif = getIntent().getBooleanExtra("thumbsUP", false);
            String searchQuery = getIntent().getStringExtra("search_query");

            if (thumbsUPNotif) {
                referral = PrefKeys.NOTIFICATION;
                // The rating dialog is posted 500 ms after onCreate instead of being shown inline,
                // and any exception from it is logged and dropped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showRateDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            } else if (this.satisfactionNotif) {
                referral = PrefKeys.NOTIFICATION;
                VideoObject videoObject = getIntent().getParcelableExtra("video");
                // Defaults to 2 when the extra is missing and is passed on as a string, so 2
                // becomes "2".
                int isSatis = getIntent().getIntExtra("isSatis", 2);

                if (videoObject != null) {
                    AnalyticsUtil.sendEvent("AskDoctorsSatisfactionNotification", "Click", "Watch", 1L);

                    Intent intent2 = new Intent(context, AskDoctorsWatchVideoActivity.class);
                    intent2.putExtra("responseVideo", videoObject);
                    intent2.putExtra("qid", getIntent().getStringExtra("qid"));
                    intent2.putExtra("isSatis", "" + isSatis);
                    intent2.putExtra("type", type);
                    startActivity(intent2);
                }

            } else if (searchQuery != null) {
                referral = PrefKeys.NOTIFICATION;
                openSearch(searchQuery);
            } else if (adNotif) {
                referral = PrefKeys.NOTIFICATION;
            } else if (videoObject != null) {
                // Cancels notification ids 0, 1, 2, 4 and 5 before opening the video player with
                // fromNotif set.
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(0);
                mNotificationManager.cancel(1);
                mNotificationManager.cancel(2);
                mNotificationManager.cancel(2);
                mNotificationManager.cancel(4);
                mNotificationManager.cancel(5);

                Intent intent1 = new Intent(context, WatchVideoActivity.class);
                intent1.putExtra("fromNotif", true);
                intent1.putExtra("videoObject", videoObject);
                startActivity(intent1);
            }
        } else if (bookMark) {
            canShowPopups = false;
            videoObject = getIntent().getExtras().getParcelable("videoObject");
            if (videoObject != null && !videoObject.equals("")) {
                addBookmark(videoObject.getID());
            }
        }

        // Checked outside the if/else chain above, so a health-cast launch can open
        // WatchHealthCastActivity in addition to whatever that chain started.
        boolean fromHCNotif = intent.getBooleanExtra("hcNotif", false);

        if (fromHCNotif) {
            canShowPopups = false;
            referral = PrefKeys.NOTIFICATION;
            VideoObject videoObject = intent.getParcelableExtra("video");
            openHealthcast(videoObject);
        }

        defaultPrefs = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);

        String installType = defaultPrefs.getString(PrefKeys.SAVED_INSTALLTYPE, "");
        String referenceStr = defaultPrefs.getString(PrefKeys.SAVED_REFERRER, "");

        boolean referrer = defaultPrefs.getBoolean("referrer", false);

        // The referrer flag is one-shot: after it is handled it is saved as false, so the next
        // launch does not repeat it. HC and VI open a player with "videoID" set to the saved
        // referrer when it is non-empty; ASK moves the feed pager to page 2 and swallows any
        // exception.
        if (referrer) {
            canShowPopups = false;
            if (installType.equals(PrefKeys.HC)) {
                if (referenceStr != null && !referenceStr.equals("")) {
                    Intent intent1 = new Intent(BaseActivity.this, WatchHealthCastActivity.class);
                    intent1.putExtra("videoID", referenceStr);
                    startActivity(intent1);
                }
            } else if (installType.equals(PrefKeys.VI)) {

                if (referenceStr != null && !referenceStr.equals("")) {
                    Intent intent1 = new Intent(this, WatchVideoActivity.class);
                    intent1.putExtra("videoID", referenceStr);
                    startActivity(intent1);
                }
            } else if (installType.equals(PrefKeys.ASK)) {
                try {
                    feedsTabStrip.pager.setCurrentItem(2);
                } catch (Exception e) {
                }
            }


            // Reopens the same preferences file before writing, so the reset lands in the file
            // that was read above.
            defaultPrefs = context.getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = defaultPrefs.edit();

            editor.putBoolean("referrer", false);
            editor.commit();
        }

        // The overlay shows when ugShown is false or upgraded is true; a missing upgraded key
        // counts as true. Both keys are then saved as ugShown true and upgraded false, so the next
        // launch skips the overlay unless upgraded is set again.
        if (canShowPopups) {
            boolean ugShown = prefs.getBoolean("ugShown", false);
            boolean upgraded = prefs.getBoolean("upgraded", true);

            if (!ugShown || upgraded) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("ugShown", true);
                editor.putBoolean("upgraded", false);
                editor.commit();
                // showUgOverlay acts only while currentIndex is 0; after a status update has moved
                // to position 2 it does nothing, although ugShown has already been saved as true.
                showUgOverlay();
            }
        }

        // Cancels the notification whose id came in the "notifID" extra, if there is one.
        clearNotification(getIntent());

        // One second after launch, if the live flag is set and the home position is still shown,
        // the drawer is opened and drawerOpen is set so that Back closes it first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (defaultPrefs.getBoolean(PrefKeys.IS_LIVE, false)) {
                        if (currentIndex == 0) {
                            drawer.drawerLayout.openDrawer(Gravity.LEFT);
                            drawerOpen = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

        // Checked last, so it replaces any position chosen above; a status update that moved to
        // position 2 ends on position 3 when this extra is also set.
        boolean toMyAppnts = intent.getBooleanExtra("toMyAppnts", false);

        if (toMyAppnts) {
            showFragment(3);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed activity; logClose
        // only enqueues an asynchronous request, so it does not hold up teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        logClose();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Clears the notification flag that onNewIntent set, so it does not carry over to the
            // next time the activity is shown.
            fromNotif = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            this.fromNotif = intent.getBooleanExtra("fromNotif", false);
            this.bookmarkIntent = intent.getBooleanExtra("bookMark", false);
            // Cancels notification ids 0, 1, 2, 4 and 5 for every new intent, whatever it carries.
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(0);
            mNotificationManager.cancel(1);
            mNotificationManager.cancel(2);
            mNotificationManager.cancel(4);
            mNotificationManager.cancel(5);

            contentDatabase = new ContentDatabase(context);

            boolean statusUpdate = intent.getBooleanExtra("statusUpdate", false);
            type = intent.getStringExtra("type");

            boolean fromHCNotif = intent.getBooleanExtra("hcNotif", false);
            defaultPrefs = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
            String installType = defaultPrefs.getString(PrefKeys.SAVED_INSTALLTYPE, "");
            String referenceStr = defaultPrefs.getString(PrefKeys.SAVED_REFERRER, "");
            boolean referrer = defaultPrefs.getBoolean("referrer", false);

            boolean fbNotif = intent.getBooleanExtra("fbNotif", false);
            pendingVideo = intent.getParcelableExtra("video");
            this.satisfactionNotif = fbNotif;

            boolean adNotif = intent.getBooleanExtra("adNotif", false);
            // An ad notification only marks the next home log with the notification referral;
            // nothing else changes.
            if (adNotif) {
                referral = PrefKeys.NOTIFICATION;
            }

            // Unlike onCreate, a status update here also clears canShowPopups.
            if (statusUpdate) {
                canShowPopups = false;
                mNotificationManager.cancel(0);
                String queryID = intent.getStringExtra("qid");

                if (!queryID.equals(""))
                    queryId = Integer.parseInt(queryID);

                String queryStatusJson = defaultPrefs.getString("status_" + queryID, "");

                if (!queryStatusJson.equals("")) {
                    JsonObject JO = new JsonParser().parse(queryStatusJson).getAsJsonObject();
                    String vid = "";

                    try {
                        vid = intent.getStringExtra("vid");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JO.addProperty("new", vid);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("status_" + queryId, JO.toString());
                    editor.commit();
                }

                showFragment(2);
            }

            if (fromNotif) {
                VideoObject obj = intent.getParcelableExtra("videoObject");

                referral = PrefKeys.NOTIFICATION;
                canShowPopups = false;
                boolean thumbsUPNotif = intent.getBooleanExtra("thumbsUP", false);

                // The rating dialog is shown at once here, without the 500 ms delay onCreate uses.
                if (thumbsUPNotif) {
                    showRateDialog();
                } else {
                    try {
                        // Pauses the home feed's player before another screen opens; the catch
                        // covers any null in that chain of fields.
                        feedsTabStrip.healthFeedFragment.videoPlayer.player.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String searchQuery = intent.getStringExtra("search_query");
                    if (this.satisfactionNotif) {
                        referral = PrefKeys.NOTIFICATION;
                        VideoObject videoObject = intent.getParcelableExtra("video");
                        int isSatis = intent.getIntExtra("isSatis", 2);

                        if (videoObject != null) {
                            AnalyticsUtil.sendEvent("AskDoctorsSatisfactionNotification", "Click", "Watch", 1L);

                            Intent intent2 = new Intent(context, AskDoctorsWatchVideoActivity.class);
                            intent2.putExtra("responseVideo", videoObject);
                            intent2.putExtra("qid", intent.getStringExtra("qid"));
                            intent2.putExtra("isSatis", "" + isSatis);
                            intent2.putExtra("type", type);
                            startActivity(intent2);
                        }
                    } else if (searchQuery != null) {
                        openSearch(searchQuery);
                    } else if (obj != null) {
                        Intent intent1 = new Intent(BaseActivity.this, WatchVideoActivity.class);
                        intent1.putExtra("fromNotif", true);
                        intent1.putExtra("videoObject", obj);
                        startActivity(intent1);
                    }
                }
            } else if (bookmarkIntent) {

                canShowPopups = false;
                referral = PrefKeys.NOTIFICATION;

                videoObject = intent.getExtras().getParcelable("videoObject");
                if (videoObject != null && !videoObject.equals("")) {
                    addBookmark(videoObject.getID());
                }
            } else if (fromHCNotif) {
                referral = PrefKeys.NOTIFICATION;
                canShowPopups = false;
                VideoObject videoObject = intent.getParcelableExtra("video");
                openHealthcast(videoObject);
            } else if (referrer) {

                canShowPopups = false;

                if (installType.equals(PrefKeys.HC)) {
                    if (referenceStr != null && !referenceStr.equals("")) {
                        Intent intent2 = new Intent(BaseActivity.this, WatchHealthCastActivity.class);
                        intent2.putExtra("videoID", referenceStr);
                        startActivity(intent2);
                    }
                } else if (installType.equals(PrefKeys.VI)) {

                    if (referenceStr != null && !referenceStr.equals("")) {
                        Intent intent2 = new Intent(this, WatchVideoActivity.class);
                        intent2.putExtra("videoID", referenceStr);
                        startActivity(intent2);
                    }
                } else if (installType.equals(PrefKeys.ASK)) {
                    if (referenceStr != null) {
                        feedsTabStrip.pager.setCurrentItem(2);
                    }
                }

                defaultPrefs = context.getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = defaultPrefs.edit();

                editor.putBoolean("referrer", false);
                editor.commit();

            } else {
                // With no other flag set, noRes moves the feed pager to page 1 straight away,
                // because feedsTabStrip already exists in a running activity.
                boolean noRes = intent.getBooleanExtra("noRes", false);

                if (noRes)
                    feedsTabStrip.pager.setCurrentItem(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the notification named by "notifID" is cleared even when the
        // handling above threw.
        clearNotification(intent);

        boolean toMyAppnts = intent.getBooleanExtra("toMyAppnts", false);

        if (toMyAppnts) {
            showFragment(3);
        }
    }

    /**
     * Asks the server to bookmark the video. Analytics is sent for any response, but the local
     * save, the toast, the BookmarksChangedEvent and the move to MyBookmarksActivity happen only
     * when the body exists and its status is true.
     */
    private void addBookmark(String id) {
        AddBookmark addBookmark = RetrofitClient.getClient().create(AddBookmark.class);
        addBookmark.addBookmark("47", AppConstants.getUserId(context), AppConstants.getAndroidId(context), "video", id).enqueue(new Callback<BookmarkResponse>() {
            @Override
            public void onResponse(Call<BookmarkResponse> call, Response<BookmarkResponse> response) {
                AnalyticsUtil.sendEvent("Bookmarks", "Mark", "NoficationBookmarks", 1L);
                if (response.body() != null && response.body().status) {
                    Date date = new Date();
                    Gson gson = new Gson();
                    // Stores the video's JSON under its ID, then inserts a bookmark row keyed by
                    // the same ID as an int; "123" becomes 123, and a non-numeric ID makes
                    // Integer.parseInt throw inside the callback.
                    contentDatabase.saveVideoObject(videoObject.getID(), gson.toJson(videoObject, VideoObject.class));

                    contentDatabase.insertBookmark(Integer.parseInt(videoObject.getID()), PrefKeys.BOOKMARK, Integer.parseInt(videoObject.getID()), gson.toJson(videoObject, VideoObject.class), date.toString());

                    Toast.makeText(getApplicationContext(), "Added Bookmark", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new BookmarksChangedEvent("Added"));

                    Intent intent = new Intent(context, MyBookmarksActivity.class);
                    intent.putExtra("type", PrefKeys.BOOKMARK);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<BookmarkResponse> call, Throwable t) {

            }
        });
    }

    /**
     * -1 is the default meaning no "notifID" extra, so nothing is cancelled in that case.
     */
    private void clearNotification(Intent intent) {
        try {
            int notifID = intent.getIntExtra("notifID", -1);

            if (notifID != -1) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notifID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the rating dialog from a custom layout with no title and gives its three text views
     * the shared typeface.
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_rate_app);

        TextView title = (TextView) ButterKnife.findById(dialog, R.id.dialogTitle);
        title.setTypeface(typeface);

        final TextView rateNowTextView = (TextView) ButterKnife.findById(dialog, R.id.rateNowTextView);

        rateNowTextView.setTypeface(typeface);

        final TextView askLaterTextView = (TextView) ButterKnife.findById(dialog, R.id.askLaterTextView);
        askLaterTextView.setTypeface(typeface);


        dialog.show();

        askLaterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEvent("Ratings", "Click", "Ask Later", 1L);
                // The gray background is press feedback; dismissing 150 ms later keeps it on
                // screen long enough to be seen.
                askLaterTextView.setBackgroundColor(Color.parseColor("#eeeeee"));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        logAppRated(false);
                    }
                }, 150);
            }
        });

        rateNowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateNowTextView.setBackgroundColor(Color.parseColor("#eeeeee"));

                // Rate Now sends its analytics event only after the 150 ms delay, then opens the
                // store page with ACTION_VIEW, dismisses the dialog and logs true.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnalyticsUtil.sendEvent("Ratings", "Click", "Rate Now", 1L);

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=in.drarerio.user"));
                        startActivity(intent);

                        dialog.dismiss();
                        logAppRated(true);
                    }
                }, 150);

            }
        });

    }

    /**
     * Logs the rating choice as rated=true or rated=false. When defaultPrefs holds a non-empty
     * "notID", "&nid=" plus that value is appended to the built URL; "9" adds "&nid=9". The
     * response and any failure are ignored.
     */
    private void logAppRated(boolean sans) {
        String notID = defaultPrefs.getString("notID", "");
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("rated", "" + sans);
        String url = UrlUtils.buildUrl("/log/app_rated", valueMap, context);

        if (!notID.equals(""))
            url += "&nid=" + notID;
        LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
        logAction.logAction(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });

    }

    /**
     * Uses request code 100; onActivityResult has no branch for it, so that result goes to
     * super.onActivityResult.
     */
    private void openSearch(String sur) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("search_query", sur);
        startActivityForResult(intent, 100);
    }

    private void openHealthcast(VideoObject videoObject) {
        Intent intent = new Intent(context, WatchHealthCastActivity.class);
        intent.putExtra("video", videoObject);
        startActivity(intent);
    }

    /**
     * Every case follows the same steps: set the toolbar title and search bar, create and cache
     * the fragment on first use, add it if it is not yet added, hide the current fragment, show
     * the target and commit. From 0 to 2: MyQueriesFragment is created and added, FeedsTabStrip is
     * hidden, then currentIndex becomes 2.
     */
    public void showFragment(int pos) {
        switch (pos) {
            case 0:
                // Position 0 shows the search bar and hides the text title; every other case does
                // the reverse and reads the title from navTitles[pos].
                searchBarLayout.setVisibility(View.VISIBLE);
                mTitle2.setVisibility(View.GONE);
                Fragment fragment = fragments.get(pos);
                if (fragment == null) {
                    feedsTabStrip = new FeedsTabStrip();
                    fragments.put(pos, feedsTabStrip);
                    fragment = feedsTabStrip;
                }

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                // When the target is already added, this shows the current fragment, which the
                // hide just after hides again in the same transaction, so the net result is the
                // current fragment hidden.
                if (fragments.get(pos).isAdded()) {
                    ft.show(fragments.get(currentIndex));
                } else {
                    ft.add(R.id.content, fragment);
                }

                ft.hide(fragments.get(currentIndex));
                ft.show(fragment);

                // commitAllowingStateLoss does not throw when the activity state has already been
                // saved, which matters because this case runs from onCreate, onBackPressed and
                // onNewIntent; cases 3 to 6 use commit, which throws in that state.
                ft.commitAllowingStateLoss();
                // Only positions 0, 1, 2 and 4 send a log request; 3, 5 and 6 send analytics
                // alone.
                logHome();

                break;
            case 1:
                mTitle2.setVisibility(View.VISIBLE);
                mTitle2.setText(navTitles[pos]);
                AnalyticsUtil.sendEvent("Menu", "Click", "HealthCast", 1L);
                Fragment fragment1 = fragments.get(pos);
                searchBarLayout.setVisibility(View.GONE);

                if (fragment1 == null) {
                    fragment1 = new HealthcastFragment();
                    fragments.put(pos, fragment1);
                }

                FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();

                if (fragments.get(pos).isAdded()) {
                    ft1.show(fragments.get(currentIndex));
                } else {
                    ft1.add(R.id.content, fragment1);
                }

                ft1.hide(fragments.get(currentIndex));
                ft1.show(fragment1);
                ft1.commitAllowingStateLoss();
                logHealthcast();

                break;
            case 2:
                mTitle2.setVisibility(View.VISIBLE);
                mTitle2.setText(navTitles[pos]);
                // Posted before the fragment may exist, so on the first visit there may be no
                // queries fragment yet to receive it.
                EventBus.getDefault().post(new RefreshQueriesEvent());
                AnalyticsUtil.sendEvent("Menu", "Click", "My Queries", 1L);
                searchBarLayout.setVisibility(View.GONE);
                Fragment fragment2 = fragments.get(pos);

                if (fragment2 == null) {
                    fragment2 = new MyQueriesFragment();
                    fragments.put(pos, fragment2);
                }

                FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();

                if (fragments.get(pos).isAdded()) {
                    ft2.show(fragments.get(currentIndex));
                } else {
                    ft2.add(R.id.content, fragment2);
                }

                ft2.hide(fragments.get(currentIndex));
                ft2.show(fragment2);

                try {
                    ft2.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logQuery();
                break;

            case 3:
                EventBus.getDefault().post(new AppointmentsRefreshEvent());
                mTitle2.setVisibility(View.VISIBLE);
                mTitle2.setText(navTitles[pos]);
                AnalyticsUtil.sendEvent("Menu", "Click", "My Appointments", 1L);
                searchBarLayout.setVisibility(View.GONE);
                Fragment fragment3 = fragments.get(pos);

                if (fragment3 == null) {
                    fragment3 = new MyAppntsFragment();
                    fragments.put(pos, fragment3);
                }

                FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();

                if (fragments.get(pos).isAdded()) {
                    ft3.show(fragments.get(currentIndex));
                } else {
                    ft3.add(R.id.content, fragment3);
                }

                ft3.hide(fragments.get(currentIndex));
                ft3.show(fragment3);
                ft3.commit();

                break;

            case 4:
                mTitle2.setVisibility(View.VISIBLE);
                mTitle2.setText(navTitles[pos]);
                AnalyticsUtil.sendEvent("Menu", "Click", "My Profile", 1L);
                searchBarLayout.setVisibility(View.GONE);
                Fragment fragment4 = fragments.get(pos);

                if (fragment4 == null) {
                    fragment4 = new MyProfileFragment();
                    // profileFragment is set only when the fragment is first created;
                    // onActivityResult uses it to decide whether to post ProfileResultEvent.
                    profileFragment = (MyProfileFragment) fragment4;
                    fragments.put(pos, fragment4);
                }

                FragmentTransaction ft4 = getSupportFragmentManager().beginTransaction();

                if (fragments.get(pos).isAdded()) {
                    ft4.show(fragments.get(currentIndex));
                } else {
                    ft4.add(R.id.content, fragment4);
                }

                ft4.hide(fragments.get(currentIndex));
                ft4.show(fragment4);
                ft4.commit();
                logMe();

                break;

            case 5:
                mTitle2.setVisibility(View.VISIBLE);
                mTitle2.setText(navTitles[pos]);
                AnalyticsUtil.sendEvent("Menu", "Click", "share", 1L);
                searchBarLayout.setVisibility(View.GONE);
                Fragment fragment5 = fragments.get(pos);

                if (fragment5 == null) {
                    fragment5 = new ShareAppFragment();
                    fragments.put(pos, fragment5);
                }

                FragmentTransaction ft5 = getSupportFragmentManager().beginTransaction();

                if (fragments.get(pos).isAdded()) {
                    ft5.show(fragments.get(currentIndex));
                } else {
                    ft5.add(R.id.content, fragment5);
                }

                ft5.hide(fragments.get(currentIndex));
                ft5.show(fragment5);
                ft5.commit();
                break;

            case 6:
                mTitle2.setVisibility(View.VISIBLE);
                AnalyticsUtil.sendEvent("Menu", "Click", "About", 1L);
                mTitle2.setText(navTitles[pos]);
                searchBarLayout.setVisibility(View.GONE);
                Fragment fragment6 = fragments.get(pos);

                if (fragment6 == null) {
                    fragment6 = new AboutFragment();
                    fragments.put(pos, fragment6);
                }

                FragmentTransaction ft6 = getSupportFragmentManager().beginTransaction();

                if (fragments.get(pos).isAdded()) {
                    ft6.show(fragments.get(currentIndex));
                } else {
                    ft6.add(R.id.content, fragment6);
                }

                ft6.hide(fragments.get(currentIndex));
                ft6.show(fragment6);
                ft6.commit();
                break;


            default:
                break;

        }

        // Set even for the default case, so an unknown position still becomes the current index.
        currentIndex = pos;
    }

    /**
     * Sends referral only once: after the first home log following a notification launch it is
     * cleared, so later home logs, including those from onRestart, go without it.
     */
    public void logHome() {
        HashMap<String, String> valueMap = new HashMap<>();
        if (!referral.equals("")) {
            valueMap.put("referral", referral);
            referral = "";
        }

        String url = UrlUtils.buildUrl("/log/home", valueMap, context);
        LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
        logAction.logAction(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    private void logQuery() {
        String url = UrlUtils.buildUrl("/log/query", null, context);
        LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
        logAction.logAction(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    public void logMe() {
        String url = UrlUtils.buildUrl("/log/me", null, context);
        LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
        logAction.logAction(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Sent from onDestroy with context=home; the result is ignored.
     */
    public void logClose() {
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("context", "home");
        String url = UrlUtils.buildUrl("/log/close", valueMap, context);
        LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
        logAction.logAction(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back is consumed by the first match: FAB menu, drawer, overlay, then navigation. Only on
        // position 0 with the pager on page 0 does it finish the activity; otherwise it returns to
        // position 0, page 0.
        if (fabMenuOpen) {
            if (healthFeedFragment != null)
                healthFeedFragment.fabMenu.collapse();
        } else if (drawerOpen) {
            drawer.drawerLayout.closeDrawers();
        } else if (ugVisible) {
            ugImage.setVisibility(View.GONE);
            ugVisible = false;
        } else if (currentIndex == 0) {
            if (feedsTabStrip.pager.getCurrentItem() == 0) {
                finish();
            } else {
                showFragment(0);
                feedsTabStrip.pager.setCurrentItem(0);
            }
        } else {
            showFragment(0);
            feedsTabStrip.pager.setCurrentItem(0);
        }
    }

    /**
     * Shows the overlay only on the home position and saves ugShown as true, which onCreate reads
     * to decide whether to show it on a later launch.
     */
    public void showUgOverlay() {
        if (currentIndex == 0) {
            ugImage.setVisibility(View.VISIBLE);
            ugVisible = true;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("ugShown", ugVisible);
            editor.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 posts ProfileResultEvent only after the profile fragment exists, and code 12
        // skips super; every other code reaches super. The checks below run in addition, so code
        // 13 goes to super and also moves the feed pager to page 1.
        if (requestCode == 0) {
            if (profileFragment != null) {
                EventBus.getDefault().post(new ProfileResultEvent());
            }
        } else if (requestCode == 12) {

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 13) {
            feedsTabStrip.pager.setCurrentItem(1);
        }

        if (requestCode == 12 && feedsTabStrip != null) {
            HealthFeedFragment healthFeedFragment = feedsTabStrip.healthFeedFragment;
        }

        // A successful result for code 21 opens the queries screen, which also posts
        // RefreshQueriesEvent.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            showFragment(2);
        }
    }

    /**
     * Has the public void (View) signature that a layout onClick attribute needs, and does the
     * same thing as the overlay's own click listener.
     */
    public void hideUG(View view) {
        try {
            ugImage.setVisibility(View.GONE);
            ugVisible = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        // Set before checkUpdate reads it, so after any restart the update dialog no longer
        // depends on canShowPopups.
        restarted = true;
        checkUpdate();
        logHome();
        super.onRestart();
    }

    /**
     * Shows the update dialog at most once per calendar day: the "dd MM yyyy" string for today is
     * compared with the saved one, and the dialog is skipped when they match or when neither
     * canShowPopups nor restarted is set.
     */
    private void checkUpdate() {
        boolean updateExists = prefs.getBoolean(PrefKeys.UPDATE_EXISTS, false);
        String popupShownDate = prefs.getString(PrefKeys.UPDATE_POPUP_SHOWN, "");

        Date date = new Date();
        String currentDate = new SimpleDateFormat("dd MM yyyy").format(date);

        if (updateExists) {
            if (!currentDate.equals(popupShownDate) && (canShowPopups || restarted)) {
                showUpdateDialog();
            }
        }
    }

    private void showUpdateDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can be closed with Back but not by touching outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.layout_update_exist_popup);
        TextView dialogTitle = (TextView) ButterKnife.findById(dialog, R.id.dialogTitle);
        dialogTitle.setTypeface(typeface);

        TextView contentTextView = (TextView) ButterKnife.findById(dialog, R.id.contentTextView);
        contentTextView.setTypeface(typeface);

        TextView updateButton = (TextView) ButterKnife.findById(dialog, R.id.updateButton);
        updateButton.setTypeface(typeface);

        final TextView updateLaterButton = (TextView) ButterKnife.findById(dialog, R.id.updateLaterButton);
        updateLaterButton.setTypeface(typeface);

        dialog.show();

        // Today's date is saved as soon as the dialog is shown, so both buttons and Back all count
        // as the day's one showing.
        Date date = new Date();
        String currentDate = new SimpleDateFormat("dd MM yyyy").format(date);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefKeys.UPDATE_POPUP_SHOWN, currentDate);
        editor.commit();

        updateLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEvent("UpdateAvailable", "Click", "AskLater", 1L);
                dialog.dismiss();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEvent("UpdateAvailable", "Click", "UpdateNow", 1L);
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play" +
                        ".google.com/store/apps/details?id=in.drarerio.user"));
                startActivity(in);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sent whenever position 1 is shown; the response and any failure are ignored.
     */
    private void logHealthcast() {
        String url = UrlUtils.buildUrl("/log/healthcast", null, context);
        LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
        logAction.logAction(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Re-runs the daily update check whenever a HealthFeedStartedEvent is posted. The activity registers
     * with EventBus in onCreate.
     */
    @Subscribe
    public void onEvent(HealthFeedStartedEvent event) {
        checkUpdate();
    }
}
