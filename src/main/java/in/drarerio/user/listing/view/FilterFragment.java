/*
 * Builds the row of filter buttons shown inside a parent VideoListingFragment for the category and
 * subcategory passed as the "cid" and "scid" arguments. populateFilters asks filterManager for the
 * filters and inflates one view for each filter whose id is not "0". It picks the "_on", "_off" or
 * "_dis" icon from the stored selection and from the parent's videoIdsByFilter. A click changes
 * selectedFilter, saves it with filterManager.saveFilter and posts FilterPreferencesRefreshEvent.
 * onEvent then rebuilds the row and posts FilterSelectedEvent. The fragment is registered on the
 * default EventBus from onCreate until onDestroy.
 */
package in.drarerio.user.listing.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import in.drarerio.user.R;
import in.drarerio.user.app.AppController;
import in.drarerio.user.event.FilterSelectedEvent;
import in.drarerio.user.event.FilterPreferencesRefreshEvent;
import in.drarerio.user.listing.presenter.ListingRepository;
import in.drarerio.user.model.Filter;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.utils.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one row of filter items for a category and subcategory. Clicks save the choice through
 * filterManager, keyed by categoryId, and then post FilterPreferencesRefreshEvent, which rebuilds the row.
 */
public class FilterFragment extends Fragment implements View.OnClickListener, ListingComponent {


    /**
     * Set from getActivity in onViewCreated; populateFilters uses it for the inflater and for
     * drawable lookup, so it must not run before then.
     */
    Context context;

    /**
     * filterNames and filterIds are replaced by filterManager's lists on every populateFilters;
     * index i of filterIds is paired with index i of filterNames.
     */
    ArrayList<String> filterNames = new ArrayList<>();
    List<String> filterIds = new ArrayList<>();
    /**
     * Maps each shown filter's id to its inflated row view.
     */
    HashMap<String, LinearLayout> filterViews = new HashMap<>();
    /**
     * Replaced by the parent's videosByCategory in onViewCreated.
     */
    HashMap<String, LinkedHashMap<String, VideoObject>> videoMap = new HashMap<>();
    @Inject
    ListingRepository filterManager;

    /**
     * selectedFilter is a Gson copy of the active filter, or null when none is active;
     * previousFilter holds the filter that the last switch deactivated.
     */
    Filter selectedFilter, previousFilter;

    boolean initialized = true;
    String categoryId = "",subcategoryId = "";

    VideoListingFragment parentFragment;
    @Inject SharedPreferences preferences;

    @BindView(R.id.filtersLayout) LinearLayout filtersLayout;
    /**
     * Points at filterManager.filters after each populateFilters; lookups here use the filter
     * name, which is also the row's tag.
     */
    HashMap<String, Filter> filterMap = new HashMap<>();
    private Typeface typeface;

    /**
     * getArguments must be non-null; the fragment is registered here and unregistered in
     * onDestroy, so it keeps receiving refresh events while its view is destroyed and rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        categoryId = bundle.getString("cid");
        subcategoryId = bundle.getString("scid");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        // filterManager is only set by injection, so attachView must come after it.
        injectDependencies();
        this.filterManager.attachView(this);
        return view;
    }

    private void injectDependencies() {
        AppController app = (AppController) getActivity().getApplication();
        app.getAppComponent().inject(this);
    }

    /**
     * Only at the default (160 dpi) density is a 70 px minimum height set on the row; other
     * densities keep the layout's own height.
     */
    private void setupViews() {
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Reg.otf");

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_DEFAULT:
                filtersLayout.setMinimumHeight(70);

                break;
        }
    }

    /**
     * getParentFragment must be a VideoListingFragment or the cast throws; the first fill passes
     * false because the freshly inflated row has no children yet.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        parentFragment = (VideoListingFragment) getParentFragment();
        videoMap = parentFragment.videosByCategory;
        populateFilters(false);
    }

    /**
     * The view's tag holds the filter name. Clicking the active filter clears the selection and
     * saves null; clicking another deactivates the old one and saves a copy of the clicked one;
     * with nothing active the clicked copy is saved. Every path then posts the refresh event.
     */
    @Override
    public void onClick(View view) {
        if (selectedFilter != null) {
            if (selectedFilter.mName.equals(view.getTag())) {
                selectedFilter.mIsActive = false;
                filterMap.put(selectedFilter.mID, selectedFilter);
                selectedFilter = null;
                previousFilter = null;
                filterManager.saveFilter(categoryId, null);
            } else {
                previousFilter = selectedFilter;
                previousFilter.mIsActive = false;
                filterMap.put(previousFilter.mID, previousFilter);
                String filterName = (String) view.getTag();
                Filter filter = filterMap.get(filterName);

                // copy the stored filter through a JSON round trip
                Gson gson = new Gson();
                String jsonStringFilter = gson.toJson(filter);
                // The Gson round trip gives a new Filter object, so setting mIsActive below
                // changes the copy and not the object that was looked up.
                selectedFilter = gson.fromJson(jsonStringFilter, Filter.class);
                selectedFilter.mIsActive = true;
                filterMap.put(selectedFilter.mID, selectedFilter);
                filterManager.saveFilter(categoryId, selectedFilter);
            }
        } else if (selectedFilter == null) {
            String filterName = (String) view.getTag();
            Filter filter = filterMap.get(filterName);
            Gson gson = new Gson();
            String jsonStringFilter = gson.toJson(filter);
            selectedFilter = gson.fromJson(jsonStringFilter, Filter.class);
            selectedFilter.mIsActive = true;
            filterMap.put(selectedFilter.mID, selectedFilter);
            filterManager.saveFilter(categoryId, selectedFilter);
        }
        EventBus.getDefault().post(new FilterPreferencesRefreshEvent());
    }

    /**
     * EventBus delivers this to every registered FilterFragment, including the one that posted it.
     * The row is rebuilt with its old views removed, and populateFilters may set selectedFilter
     * again before the id is posted; "0" is posted when nothing is selected.
     */
    @Subscribe
    public void onEvent(FilterPreferencesRefreshEvent event) {
        populateFilters(true);
        EventBus.getDefault().post(new FilterSelectedEvent(selectedFilter == null ? "0" : selectedFilter.mID));
    }

    /**
     * Looks up a drawable by name in the app's package. getIdentifier returns 0 when no such
     * drawable exists; -1 is returned only if the lookup throws.
     */
    public static int getImageResourceId(String name, Context context) {
        int id = -1;
        try {
            Resources res = context.getResources();
            id = res.getIdentifier(name, "drawable", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Pass true when the row is already filled, or every filter would be added a second time.
     */
    public void populateFilters(boolean removeViews) {
        if (removeViews) {
            filtersLayout.removeAllViews();
        }
        Filter storedFilter;
        Filter tempFilter;
        Gson gson;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Width 0 with weight 1 makes each filter take an equal share of the row, for example four
        // filters each get a quarter.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1);

        // loadFilters must run before filterIds, filters and getFilterNames are read.
        filterManager.loadFilters(categoryId,subcategoryId);
        filterIds = filterManager.filterIds;
        filterMap = filterManager.filters;
        filterNames = filterManager.getFilterNames();

        // The stored selection for this category; each filter's id is compared with it to choose
        // its on or off look.
        String filterID = filterManager.getSelectedFilterId(categoryId);
        filterManager.loadFilterImageNames();
        // filterNames must hold at least filterIds.size() entries.
        for (int i = 0; i < filterIds.size(); i++) {
            // The name at index i is the key into filterMap, and the filter found there is copied
            // so that setting its image name leaves the stored filter untouched.
            storedFilter = filterMap.get(filterNames.get(i));
            gson = new Gson();
            String jsonStringFilter = gson.toJson(storedFilter);
            tempFilter = gson.fromJson(jsonStringFilter, Filter.class);
            View layout = inflater.inflate(R.layout.item_filters, filtersLayout, false);
             TextView textView = (TextView) ButterKnife.findById(layout, R.id.filterTextView);
            textView.setTypeface(typeface);
            ImageView image = (ImageView) ButterKnife.findById(layout, R.id.filterImageView);


            // A filter with id "0" gets no view, the same value onEvent posts when no filter is
            // selected.
            if(!tempFilter.mID.equals("0")){
                // Filled by loadFilterImageNames just before the loop.
                tempFilter.mImageName = filterManager.filterImageNames.get(tempFilter.mID);
                String resName = "";
                if (!tempFilter.mID.equals(filterID)) {
                    resName = tempFilter.mImageName + "_off";
                    textView.setTextColor(Color.BLACK);
                } else {
                    // The copy that matches the stored id becomes selectedFilter, so a later click
                    // compares against it.
                    selectedFilter = tempFilter;
                    resName = tempFilter.mImageName + "_on";
                    textView.setTextColor(Color.parseColor(AppConstants.THEME_COLOR));
                }
                // filters without an entry in the parent's data are shown disabled
                String filterObjectKey = ((VideoListingFragment) getParentFragment()).presenter.cache.videoIdsByFilter.get(tempFilter.mID);
                // The disabled look overrides on and off, even for the selected filter: if the
                // selected id has no entry, it shows "<image>_dis" in grey and takes no clicks.
                if(filterObjectKey==null){
                    layout.setClickable(false);
                    textView.setTextColor(Color.parseColor("#c9cacb"));
                    resName = tempFilter.mImageName + "_dis";
                }
                else{
                    layout.setClickable(true);
                    layout.setOnClickListener(this);
                }
                // If the drawable can't be loaded, the exception is printed and setText is
                // skipped, because both calls share one try block.
                int id = this.getImageResourceId(resName, context);
                try {
                    image.setImageDrawable(this.getResources().getDrawable(id));
                    textView.setText(tempFilter.mName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The tag is the filter name, which onClick reads to find the clicked filter.
                layout.setTag(tempFilter.mName);
                layout.setLayoutParams(params);
                filterViews.put(tempFilter.mID, (LinearLayout) layout);
                filtersLayout.addView(layout);
            }

        }
    }
}
