/*
 * Shows the home list of categories in a ListView, with swipe-to-refresh and a retry panel, and
 * loads the data either from cache or from the network. The choice depends on digest pairs stored
 * in SharedPreferences. onCreate registers for EventBus events and opens prefs; onCreateView binds
 * the views, sets them up, injects dependencies and then wires the two presenters to this
 * fragment. Becoming visible runs refreshIfVisible. storeData handles a buckets response and
 * rebuilds the list through CategoriesPresenter, showLogResponse handles a counts response and
 * passes it to VideoCountPresenter, and both requests go through the injected RxApiHelper.
 */
package in.drarerio.user.home.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import in.drarerio.user.R;
import in.drarerio.user.adapter.CategoryAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.event.BucketsUpdatedEvent;
import in.drarerio.user.event.ReloadBucketsEvent;
import in.drarerio.user.home.presenter.CategoriesPresenter;
import in.drarerio.user.home.presenter.VideoCountPresenter;
import in.drarerio.user.model.Categories;
import in.drarerio.user.model.CategoriesDisplay;
import in.drarerio.user.model.Subcategories;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LogActionView {
    @BindView(R.id.scrollView) ListView scrollView;

    Typeface typeface;
    TextView retryTextView;
    @BindView(R.id.retrylayout) LinearLayout retryLayout;
    TextView notFoundTextView;
    @Inject
    ContentDatabase contentDatabase;
    Context context;
    ProgressDialog progressDialog;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Shared list state that populateList replaces from the presenter's cached loaders; onResume
     * and the event handlers read it or clear it.
     */
    List<Categories> categories = new ArrayList<>();
    HashMap<String, ArrayList<Subcategories>> subcategoriesMap = new HashMap<>();
    HashMap<String, ArrayList<CategoriesDisplay>> displayMap = new HashMap<>();
    /**
     * Set once a list has been built and reset by showError; onRefresh re-fetches only while this
     * is false.
     */
    boolean dataLoaded = false;
    Gson gson = new Gson();

    /**
     * Filled by setupViews from preferences; the copy holds the same ids as they were right after
     * that parse.
     */
    public ArrayList<String> savedCategoryIds = new ArrayList<>();
    public ArrayList<String> savedCategoryIdsCopy = new ArrayList<>();
    SharedPreferences prefs;

    /**
     * Created in onCreateView rather than injected, so it is null until the views exist;
     * setUserVisibleHint relies on this.
     */
    CategoriesPresenter bucketsPresenter;
    @Inject
    VideoCountPresenter countsPresenter;

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Inject
    RxApiHelper apiHelper;

    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the events below can arrive even while
        // the view is not shown.
        EventBus.getDefault().register(this);
        context = getActivity();
        // prefs has to exist before onCreateView, because setupViews reads it.
        prefs = getActivity().getSharedPreferences(
                AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        // Injection fills countsPresenter, contentDatabase and apiHelper, so it must come before
        // countsPresenter is used below.
        injectDependencies();
        // Each presenter is initialized before this fragment is set as its view.
        bucketsPresenter = new CategoriesPresenter(context);
        bucketsPresenter.initialize();
        bucketsPresenter.setView(this);
        countsPresenter.initialize();
        countsPresenter.setView(this);
        return view;
    }

    private void injectDependencies() {
        ((AppController) getActivity().getApplication()).getAppComponent().inject(this);
    }

    private void setupViews() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // Reuses the font the host activity already loaded and only reads the asset when that is
        // null; the cast requires the host to be a BaseActivity.
        typeface = ((BaseActivity)context).typeface;
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(),"fonts/ProximaNova-Reg.otf");
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        notFoundTextView = (TextView) ButterKnife.findById(retryLayout, R.id.textViewNotFound);
        notFoundTextView.setTypeface(typeface);
        // Created here and later used by fetchBuckets, clearData and showError.
        progressDialog = new ProgressDialog(context,
                ProgressDialog.THEME_HOLO_LIGHT);
        retryTextView = (TextView) ButterKnife.findById(retryLayout, R.id.retryButton);
        retryTextView.setTypeface(typeface);

        String underlineText = "<b><u>Tap to Retry</u></b>";
        retryTextView.setText(Html.fromHtml(underlineText));
        retryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                // Retry hides the panel and fetches again with the progress dialog.
                fetchBuckets(true);
            }
        });

        // The ids are stored as the string form of a list, e.g. "[1, 2, 3]"
        try {
            // For example "[1, 2, 3]" loses its brackets and spaces to become "1,2,3" and then
            // splits into "1", "2" and "3"; a missing value of "" splits into a single empty
            // string.
            List<String> items = Arrays.asList(prefs.getString(PrefKeys.SAVED_CATEGORY_IDS, "").replace("[", "")
                    .replace("]", "").replace(" ", "").split(","));
            // Copying into the ArrayList makes the list resizable, so the remove below works on
            // it.
            savedCategoryIds.clear();
            savedCategoryIds.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Drops the lone empty entry that a blank preference produces, leaving the list empty;
            // the catch covers the case where split returned no elements at all.
            if (savedCategoryIds.get(0).equals("")) {
                savedCategoryIds.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        savedCategoryIdsCopy.clear();
        savedCategoryIdsCopy.addAll(savedCategoryIds);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUserVisibleHint can run before the views exist, so the first visible load is
        // triggered here as well.
        if (getUserVisibleHint()) {
            refreshIfVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && bucketsPresenter != null) {
            refreshIfVisible();
        }
    }

    // Data is fetched again only when the stored digest is missing or differs from the latest one
    private void refreshIfVisible() {
        // For example, current "a" with latest "a" builds the list from cache; latest "b", or
        // either value empty, fetches from the network.
        String currentDigest = prefs.getString(PrefKeys.DISCOVER_DIGEST, "");
        String latestDigest = prefs.getString(PrefKeys.NEW_DISCOVER_DIGEST, "");

        if (currentDigest.equals("") || latestDigest.equals("")
                || !currentDigest.equals(latestDigest)) {
            fetchBuckets(true);
        } else {
            populateList();
        }

        // Counts use the same rule but have no fallback: when the digests match, nothing happens.
        String currCountDigest = prefs.getString(PrefKeys.COUNTS_DIGEST, "");
        String latestCountDigest = prefs.getString(PrefKeys.NEW_COUNTS_DIGEST, "");

        if (currCountDigest.equals("") || latestCountDigest.equals("")
                || !currCountDigest.equals(latestCountDigest)) {
            fetchCounts();
        }
    }

    public void fetchCounts() {
        // The query string is built by concatenation, and whatever getUserIdParam returns is
        // appended as it is.
        String url = "https://api.example/videos/get_counts?v=47&device_id=" + AppConstants.getAndroidId(context)
                + AppConstants.getUserIdParam(context);
        countsPresenter.loadVideoCounts(url);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsUtil.sendEvent("Home", "Open", "Discover", 1L);
        AnalyticsUtil.sendScreenName("DiscoverScreen");
    }

    private void populateList() {

        categories.clear();
        subcategoriesMap.clear();
        displayMap.clear();

        // The subcategory and display maps are derived from the newly loaded categories, so
        // categories must be loaded first.
        categories = bucketsPresenter.loadCachedCategories();
        subcategoriesMap = bucketsPresenter.loadSubcategories(categories);
        displayMap = bucketsPresenter.loadCategoriesDisplay(categories);

        // An empty cache shows the retry panel instead of the list.
        if (categories.size() > 0) {
            retryLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            CategoryAdapter adapter = new CategoryAdapter(getActivity(),
                    categories, subcategoriesMap, displayMap);
            scrollView.setAdapter(adapter);
        } else {
            retryLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        // The spinner stops in both branches, and dataLoaded becomes true even for an empty list.
        swipeRefreshLayout.setRefreshing(false);
        dataLoaded = true;
    }

    public void fetchBuckets(boolean showProgress) {

        if (showProgress) {
            // Failures while showing the dialog are only logged, so the request below still goes
            // out; setContentView after show replaces the dialog's default content.
            try {
                progressDialog.setCancelable(false);
                progressDialog.show();
                progressDialog.setContentView(R.layout.dialog_filter_fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String url = "https://api.example/videos/get_buckets?v=47&device_id=" + AppConstants.getAndroidId(context)
                + AppConstants.getUserIdParam(context);
        bucketsPresenter.loadCategories(url);
    }

    @Override
    public void clearData() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void removeData(String message) {
        // The message is not used; every failure leads to the same retry panel.
        showError();
    }

    @Override
    public void storeData(com.google.gson.JsonObject response) {
        try {
            // Converts the Gson object to org.json by going through its JSON text; a missing
            // status key throws and ends in showError through the outer catch.
            JSONObject jsonObject = new JSONObject(gson.toJson(response));
            if (jsonObject.getBoolean("status")) {
                try {
                    // If clearing stored buckets fails, the failure is only logged and parsing
                    // continues.
                    contentDatabase.clearBuckets();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                categories.clear();
                subcategoriesMap.clear();

                try {
                    JSONArray categoryJsonArray = jsonObject.getJSONArray(PrefKeys.BUCKETS_KEY);

                    bucketsPresenter.parseCategoriesResponse(categoryJsonArray);

                    // The latest digest is copied into the current one only after parsing
                    // succeeds, so the next refreshIfVisible can use the cache.
                    dataLoaded = true;
                    String latestDigest = prefs.getString(PrefKeys.NEW_DISCOVER_DIGEST, "");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(PrefKeys.DISCOVER_DIGEST, latestDigest);
                    editor.commit();
                    populateList();
                } catch (Exception e) {
                    showError();
                }
            } else {
                showError();
            }

        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }

    }

    @Override
    public rx.Observable<com.google.gson.JsonObject> loadData(String url) {
        return apiHelper.makeRequest(url);
    }

    public void showError() {
        // Resetting dataLoaded lets a later swipe fetch again.
        progressDialog.dismiss();
        dataLoaded = false;
        scrollView.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh fragment has empty lists, so its first resume skips this, and refreshIfVisible
        // handles the initial load instead.
        if (categories.size() > 0 && subcategoriesMap.size() > 0) {
            populateList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ReloadBucketsEvent event){
        categories.clear();
        subcategoriesMap.clear();
        fetchBuckets(false);
    }

    @Subscribe
    public void onEvent(BucketsUpdatedEvent event){
        try{
            categories.clear();
            subcategoriesMap.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
        populateList();
    }

    @Override
    public void onRefresh() {
        // Once data has loaded, a swipe only stops the spinner; a fetch happens only after an
        // error or before the first successful load.
        if (dataLoaded) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            swipeRefreshLayout.setRefreshing(true);
            fetchBuckets(false);
        }
    }

    @Override
    public void showLogResponse(com.google.gson.JsonObject response) {
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(response));
            // A false status or a missing counts object leaves the counts digest unchanged, and
            // the exception is only logged.
            if (jsonObject.getBoolean("status")) {
                JSONObject innerObject = jsonObject.getJSONObject(PrefKeys.COUNTS_KEY);

                SharedPreferences.Editor editor = prefs.edit();
                String latestDigest = prefs.getString(PrefKeys.NEW_COUNTS_DIGEST, "");
                // The counts digest is committed before saveVideoCounts runs.
                editor.putString(PrefKeys.COUNTS_DIGEST, latestDigest);
                editor.commit();

                countsPresenter.saveVideoCounts(innerObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public rx.Observable<com.google.gson.JsonObject> fetchLogResponse(String url) {
        return apiHelper.makeRequest(url);
    }
}
