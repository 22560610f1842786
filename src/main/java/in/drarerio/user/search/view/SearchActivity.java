/*
 * Shows paged video search results for a typed or passed-in query. onCreate binds views, injects
 * the presenter and request helpers, registers on EventBus and attaches itself as the presenter's
 * DataStore; building the menu then replays any "search_query" extra as a submit. A submit resets
 * paging and calls loadVideos, which builds the request URL and calls presenter.search. The
 * presenter subscribes to loadData and hands each reply to storeData, which merges videos into the
 * map behind the list adapter. Reaching the list's end requests the next page, using the number of
 * videos held as the index.
 */
package in.drarerio.user.search.view;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.adapter.VideoListAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.event.VideoHolder;
import in.drarerio.user.api.ApiService;
import in.drarerio.user.api.ApiSubscriber;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.retrofit.RxLogAction;
import in.drarerio.user.search.presenter.SearchPresenter;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.utils.UrlUtils;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class SearchActivity extends ActionBarActivity implements DataStore, ApiService {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.progressBarTop)
    ProgressBar pDialogTop;
    @BindView(R.id.progressBarBottom)
    ProgressBar pDialogBottom;
    @BindView(R.id.textViewNotFoundSearch2)
    TextView noVideosFound2;
    @BindView(R.id.textViewNotFoundSearch1)
    TextView noVideosFound1;
    @BindView(R.id.resultsNotFoundLayout)
    LinearLayout noResultsFound;
    @BindView(R.id.questionSubmitButton)
    Button submitButton;
    @BindView(R.id.list)
    ListView videosListView;
    VideoListAdapter adapter;
    public Context context;
    Activity activity;
    Typeface typeface;
    String searchQuery;
    String indexCount;
    /**
     * The value -1 marks that no page has been requested yet. loadVideos stores the last requested
     * index here so it can refuse to ask for the same page twice.
     */
    int currentIndex = -1;
    ArrayList<String> sortOptions = new ArrayList<String>();
    /**
     * Keyed by video ID in insertion order, so a video seen again replaces its entry in place
     * instead of adding a row. The adapter is built over this same map, so changes show after
     * notifyDataSetChanged.
     */
    LinkedHashMap<String, VideoObject> videos = new LinkedHashMap<String, VideoObject>();
    Gson gson = new Gson();
    /**
     * Starts false, so scrolling cannot page before a query is submitted. onQueryTextSubmit sets
     * it true, and each successful reply's "more_results" updates it.
     */
    boolean hasMoreResults = false;
    SharedPreferences prefs;
    SearchPresenter presenter;
    SearchView searchView;
    ApiSubscriber logPresenter;
    RxApiHelper apiHelper;
    RxLogAction logAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Injection must come before attachView below, which would otherwise dereference a null
        // presenter.
        initInjector();
        // Paired with unregister in onDestroy; while registered, VideoHolder posts reach onEvent.
        EventBus.getDefault().register(this);
        setupViews();
        presenter.attachView(this);
        logPresenter = new ApiSubscriber(this);
        logPresenter.initialize();
    }

    private void initInjector() {
        ((AppController) getApplication()).getAppComponent().inject(this);
    }

    private void setupViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_blue);
        noResultsFound.setVisibility(View.GONE);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Reg.otf");
        submitButton.setTypeface(typeface);
        noVideosFound1.setTypeface(typeface);
        noVideosFound2.setTypeface(typeface);
        // From here on, context is this activity; storeData relies on that when it casts context
        // to Activity for the adapter.
        context = this;
        activity = this;
        prefs = getSharedPreferences(PrefKeys.PREFERENCES_NAME, Context.MODE_PRIVATE);
        sortOptions.add("Newest-Oldest");
        sortOptions.add("Oldest-Newest");
        sortOptions.add("Most Viewed");
        Intent intent = getIntent();
        searchQuery = intent.getStringExtra("search_query");
        indexCount = intent.getStringExtra("IndexCount");
        videosListView.setOnItemClickListener(null);
        AnalyticsUtil.sendEvent("Search", "Enter", "Typequery", 1L);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEvent("Search", "Click", "AskDoctors", 1L);
                Intent notify = new Intent(context, BaseActivity.class);
                notify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(notify);
            }

        });
        videosListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, for example with 20 rows, the first visible
                // at 15 and 5 visible. The list must already hold videos and the server must have
                // reported more results. onScroll keeps firing at the bottom, and loadVideos drops
                // repeats of the same index.
                if ((totalItemCount == firstVisibleItem + visibleItemCount) && videos.size() > 0 && hasMoreResults) {
                    // The next page index is the count of videos held, so with 20 videos the
                    // request uses index=20, and the bottom loader is shown instead of the top
                    // one.
                    loadVideos(false, videos.size(), true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar home button both finish with result code 5, so the caller sees the
        // same result either way.
        setResult(5);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupSearchView(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setupSearchView(Menu menu) {
        getMenuInflater().inflate(R.menu.base_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Opens the search field and requests focus, then toggles the soft keyboard so typing can
        // start at once.
        searchView.onActionViewExpanded();
        searchView.requestFocus();

        menu.findItem(R.id.action_search).expandActionView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0);



        // Must run after searchView is assigned above, since handleIntent posts to it.
        handleIntent(getIntent());
        TextView textView = ButterKnife.findById(searchView, R.id.search_src_text);

        ViewGroup searchPlate = ButterKnife.findById(searchView, R.id.search_plate);
        searchPlate.setBackgroundResource(R.drawable.searchviewredversion);

        // Reflection reaches private members of TextView and the support SearchView's
        // SearchAutoComplete. Any failure is caught and printed, which leaves the default cursor
        // and hint while the rest of the setup still runs.
        try {
            AutoCompleteTextView searchText = (AutoCompleteTextView) ButterKnife.findById(searchView, R.id.search_src_text);
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            // Sets the private cursor drawable resource so the caret uses R.drawable.cursor.
            f.set(searchText, R.drawable.cursor);

            //settings for close button
            Field searchField = SearchView.class.getDeclaredField("mCloseButton");
            searchField.setAccessible(true);
            View autoComplete = ButterKnife.findById(searchView, R.id.search_src_text);
            Class<?> clazz = Class.forName("android.support.v7.widget.SearchView$SearchAutoComplete");
            SpannableStringBuilder stopHint = new SpannableStringBuilder("");


            stopHint.append(Html.fromHtml("<font color = " + AppConstants.THEME_COLOR + ">" + "Search" + "</font>"));

            Drawable searchIcon = getResources().getDrawable(R.drawable.ic_action_search);
            // Scales the field's text size by 1.25 for the icon bounds; for example, 16px text
            // gives a 20 by 20 square.
            int textSize = (int) (((Float) clazz.getMethod("getTextSize").invoke(autoComplete)).floatValue() * 1.25);
            searchIcon.setBounds(0, 0, textSize, textSize);
            stopHint.setSpan(null, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Set the new hint text
            clazz.getMethod("setHint", CharSequence.class).invoke(autoComplete, stopHint);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");

        // Colors the query text with the theme color string; Color.parseColor throws if that
        // string is not a valid color.
        textView.setTextColor(Color.parseColor(AppConstants.THEME_COLOR));
        textView.setTypeface(typeface);


        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;
                // A new query clears the end-of-results state so that loadVideos does not refuse
                // it.
                hasMoreResults = true;
                // a new query always starts again from the first page
                currentIndex = -1;
                // Index 0 makes loadVideos clear the old videos and show the top loader. Returning
                // false lets the SearchView also run its default submit handling.
                loadVideos(true, 0, false);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true marks text changes as handled, so typing alone sends no request.
                return true;
            }
        });
    }

    /**
     * Only a non-empty "search_query" extra is replayed. The post delays setQuery until
     * setupSearchView has finished and set the query listener, so setQuery with submit true
     * reaches onQueryTextSubmit and loads the first page.
     */
    private void handleIntent(Intent intent) {
        searchQuery = intent.getStringExtra("search_query");
        if (searchQuery != null && !searchQuery.equals("")) {
            searchView.post(new Runnable() {
                @Override
                public void run() {
                    searchView.setQuery(searchQuery, true);
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                searchView.clearFocus();
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                setResult(5);
                finish();
                break;
            // Returning true consumes taps on the search item, so the superclass handling does not
            // run for it.
            case R.id.action_search:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Requests page index for searchQuery. It returns without a request when index equals the last
     * requested one or when the last reply said no more results exist. Index 0 empties the videos
     * map first so a new query starts fresh, while other indexes append.
     */
    public void loadVideos(boolean displayTopLoader, int index, boolean displayBottomLoader) {
        if (currentIndex == index)
            return;
        if (!hasMoreResults)
            return;
        // Recorded before the request is sent, so further scroll events at the same position are
        // dropped while it is in flight.
        currentIndex = index;
        if (index == 0)
            videos.clear();
        String url = null;
        try {
            // The query text is URL-encoded as UTF-8, so spaces and symbols arrive as one q
            // parameter; the device and user parameters come from AppConstants.
            url = "https://service.example/videos/search?v=47" +
                    "&device_id=" + AppConstants.getAndroidId(context) +
                    AppConstants.getUserIdParam(context) +
                    "&index=" + index + "&q=" +
                    URLEncoder.encode(searchQuery, "UTF-8");
            System.out.print("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // At most one loader is shown: a first-page request passes true for the top one, and
        // paging passes true for the bottom one.
        if (displayTopLoader)
            showProgress(pDialogTop);
        else if (displayBottomLoader)
            showProgress(pDialogBottom);
        // The reply comes back asynchronously through the presenter into storeData, and clearData
        // or removeData then hides the loader.
        presenter.search(url);
    }

    private void hideProgress(ProgressBar pDialog) {
        // The null check and the empty catch make showing or hiding a no-op when the bar is not
        // bound.
        if (pDialog != null) {
            try {
                pDialog.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        }
    }

    private void showProgress(ProgressBar pDialog) {
        if (pDialog != null) {
            try {
                pDialog.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }
    }

    public void onStart() {
        super.onStart();
        AnalyticsUtil.sendEvent("Search", "Open", "AsktheDoctor", 1L);
        AnalyticsUtil.sendScreenName("AsktheDoctor");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //method to watch video
    public void openVideo(VideoObject video, int searchIndex) {
        // Starts the player screen with the video and searchIndex as extras; putExtra with an
        // object needs VideoObject to be Serializable or Parcelable.
        AnalyticsUtil.sendEvent("Search", "Click", "SearchPlayVideo", 1L);

        Intent watchVideo = new Intent(context, WatchVideoActivity.class);
        watchVideo.putExtra("videoObject", video);
        watchVideo.putExtra("searchIndex", searchIndex);
        searchView.clearFocus();
        startActivity(watchVideo);
    }


    @Subscribe
    public void onEvent(VideoHolder holder) {
        // Updates apply only once the first results have created the adapter. put replaces an
        // existing ID in place or appends a new one at the end, and then the list redraws.
        if (adapter != null) {
            videos.put(holder.video.getID(), holder.video);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        // On every resume, including the first one after onCreate, a search log request goes out
        // through logPresenter.
        logSearch();
    }

    public void logSearch() {
        String apiUrl = UrlUtils.buildUrl("/log/search", null, context);
        logPresenter.load(apiUrl);
    }

    @Override
    public void clearData() {
        // Runs when the search stream completes and hides both loaders, whichever one was shown.
        hideProgress(pDialogTop);
        hideProgress(pDialogBottom);
    }

    @Override
    public void removeData(String error) {
        // The error text is ignored; only the loaders are hidden, so the list keeps what it
        // already showed.
        hideProgress(pDialogTop);
        hideProgress(pDialogBottom);
    }

    @Override
    public Observable<JsonObject> fetch(String apiURL) {
        // Returns the observable from RxLogAction for the given URL; search requests use loadData
        // instead.
        return logAction.logAction(apiURL);
    }

    @Override
    public void storeData(JsonObject response) {
        try {
            // The Gson tree is reparsed as an org.json JSONObject so the org.json getters can be
            // used. Any missing key or wrong type jumps to the catch and shows the no-results
            // view.
            JSONObject rawResponse = new JSONObject(gson.toJson(response));
            if (rawResponse.getBoolean("status")) {
                // "results" lists keys, and the video objects sit under those keys at the top
                // level of the same reply, which is why rawResponse is also passed to parseVideos.
                JSONArray results = rawResponse.getJSONArray("results");
                hasMoreResults = rawResponse.getBoolean("more_results");
                ArrayList<VideoObject> videoList = presenter.parseVideos(results, rawResponse);
                presenter.cacheVideos(videoList);
                for (int i = 0; i < videoList.size(); i++)
                    videos.put(videoList.get(i).getID(), videoList.get(i));
                // Emptiness is judged on the whole map, so a later page with no new videos still
                // keeps the earlier list visible.
                if (videos.size() > 0) {
                    if (adapter == null) {
                        // The adapter is created once over the videos map; later pages only notify
                        // it.
                        adapter = new VideoListAdapter((Activity) context, videos);
                        videosListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    noResultsFound.setVisibility(View.GONE);
                    videosListView.setVisibility(View.VISIBLE);
                    videosListView.invalidateViews();
                } else {
                    videosListView.setVisibility(View.GONE);
                    noResultsFound.setVisibility(View.VISIBLE);
                }
            } else {
                videosListView.setVisibility(View.GONE);
                noResultsFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            videosListView.setVisibility(View.GONE);
            noResultsFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Observable<JsonObject> loadData(String apiURL) {
        // Search requests are made by RxApiHelper, and SearchPresenter.search subscribes to the
        // observable returned here.
        return apiHelper.makeRequest(apiURL);
    }

}
