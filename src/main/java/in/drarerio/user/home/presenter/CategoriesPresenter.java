/*
 * Fetches the category tree through the view's observable. The parsed result is split into
 * buckets, filter names and per-category filter sets, which are written across two local stores.
 * The load methods read categories and subcategories back for display. categoryDb supplies the
 * category and subcategory rows, and subcategoryDb supplies the display fields and the bucket
 * names and images joined in per row. setView must run before any load or callback.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;
import android.database.Cursor;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.parser.CategoryParser;
import in.drarerio.user.home.model.FilterCache;
import in.drarerio.user.home.view.LogActionView;
import in.drarerio.user.model.Buckets;
import in.drarerio.user.model.Categories;
import in.drarerio.user.model.CategoriesDisplay;
import in.drarerio.user.model.Filter;
import in.drarerio.user.model.Subcategories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import rx.Observer;

/**
 * Fetches categories, caches buckets, filters and display data in two stores, and reads them back
 * for display. subcategoryNames maps each category id to the list built by the latest load call for
 * that category.
 */
public class CategoriesPresenter extends BasePresenter implements Observer {
    LogActionView view;
    /**
     * Two methods write to this map. loadCategoriesDisplayFor stores subcategory names from
     * categoryDb, and loadSubcategoriesFor stores display names from subcategoryDb. The value for
     * a category therefore depends on which of them ran last.
     */
    public HashMap<String, ArrayList<String>> subcategoryNames = new HashMap<>();
    Context context;
    ContentDatabase categoryDb;
    AppDataStore subcategoryDb;

    @Override
    public void onNext(Object o) {
        // Any emitted value other than a Gson JsonObject throws ClassCastException.
        handleResponse((com.google.gson.JsonObject) o);
    }

    public CategoriesPresenter(Context context) {
        this.context = context;
        categoryDb = new ContentDatabase(context);
        subcategoryDb = new AppDataStore(context);
    }

    public void setView(LogActionView view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
        view.clearData();
    }

    @Override
    public void onError(Throwable e) {
        // getMessage may be null and is passed on unchanged.
        view.removeData(e.getMessage());
    }

    public void handleResponse(com.google.gson.JsonObject response) {
        view.storeData(response);
    }

    public void loadCategories(String param) {
        unsubscribe();
        subscribe(view.loadData(param), this);
    }

    public void parseCategoriesResponse(JSONArray parent) {
        CategoryParser categoryParser = new CategoryParser();
        categoryParser.parseCategoryArray(parent, true);
        // Buckets are saved first, then filter names, then per-category filter sets. Nothing here
        // deletes earlier rows.
        saveBuckets(categoryParser.buckets);
        saveFilters(categoryParser.filters);
        saveCategoryFilters(categoryParser.filterCaches);
    }

    private void saveCategoryFilters(HashMap<String, FilterCache> filtersMap) {
        // HashMap iteration order is unspecified, so the filter sets are inserted in no fixed
        // order.
        for (Map.Entry<String, FilterCache> filters : filtersMap.entrySet()) {
            FilterCache filter = filters.getValue();
            categoryDb.insertFilters(filters.getKey(), filter.filterIds, filter.filterNames, true, "0", filter.filterType);
        }
    }

    private void saveFilters(ArrayList<Filter> filters) {
        for (int i = 0; i < filters.size(); i++) {
            Filter filter = filters.get(i);
            categoryDb.insertFilterName(filter.mID, filter.mName);
        }
    }

    public void saveBuckets(ArrayList<Buckets> buckets) {
        for (int i = 0; i < buckets.size(); i++) {
            Buckets bucket = buckets.get(i);
            // Serials are stored as strings by appending "", so serial 3 becomes "3".
            categoryDb.insertBucket(bucket.mCID, bucket.mCName, bucket.mCURLName, bucket.mSCID, bucket.mSCName, bucket.mSCURLName, bucket.mSerial + "", bucket.mSCSerial + "");
            // Each bucket leads to three inserts. categoryDb gets the full category and
            // subcategory row. subcategoryDb gets the subcategory's display name and image, plus
            // its category's display fields. That display row is written once per bucket, so a
            // category with four buckets has it inserted four times.
            subcategoryDb.insertBucket(bucket.mSCID, bucket.mSCDispImgURL, bucket.mSCDispName);
            subcategoryDb.insertDisplayCategory(bucket.mCID, bucket.mCDImageDisplay, bucket.mCDNoOfDoctorsDisplay, bucket.mCDNoOfVideosDisplay, bucket.mCDSubImageDisplay);
        }
    }

    public List<Categories> loadCachedCategories() {
        ArrayList<Categories> catgroups = new ArrayList<>();
        // Columns 0 to 2 are passed by position to the Categories constructor.
        Cursor cursor = categoryDb.getCategories();
        try {
            while (cursor.moveToNext()) {
                Categories group = new Categories(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2));
                catgroups.add(group);
            }
        } finally {
            cursor.close();
        }
        return catgroups;
    }

    public HashMap<String,ArrayList<CategoriesDisplay>> loadCategoriesDisplay(List<Categories> categories) {
        HashMap<String, ArrayList<CategoriesDisplay>> displayHashMap = new HashMap<>();
        try {
            for (int i = 0; i < categories.size(); i++) {
                // An exception for one category ends the loop. The categories before it stay in
                // the map and the rest are absent, but the partial map is still returned.
                displayHashMap.put(categories.get(i).mCID, loadCategoriesDisplayFor(categories.get(i).mCID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return displayHashMap;
    }

    /**
     * Every subcategory row of a category gets the same display values, because the lookup uses
     * categoryId, not the subcategory id. The values stay "" when no display row exists.
     */
    public ArrayList<CategoriesDisplay> loadCategoriesDisplayFor(String categoryId) {
        Cursor cursor = categoryDb.getSubCategories(categoryId);
        ArrayList<String> names = new ArrayList<>();
        ArrayList<CategoriesDisplay> categoriesDisplays = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String scname = cursor.getString(0);
                String scid = cursor.getString(1);
                String burl = cursor.getString(2);
                String displayImage = "", doctorCount = "", videoCount = "", subImage = "";
                // A new cursor is opened and closed for each subcategory row, so five
                // subcategories mean five identical lookups.
                Cursor displayCursor = subcategoryDb.getDisplayCategory(categoryId);
                try {
                    if (displayCursor.moveToNext()) {
                        displayImage = displayCursor.getString(0);
                        doctorCount = displayCursor.getString(1);
                        videoCount = displayCursor.getString(2);
                        subImage = displayCursor.getString(3);
                    }
                } finally {
                    displayCursor.close();
                }
                CategoriesDisplay subcategory = new CategoriesDisplay(scid, displayImage, doctorCount, videoCount, subImage);
                System.out.print(displayImage + doctorCount + videoCount + subImage);
                categoriesDisplays.add(subcategory);
                names.add(scname);
            }
            // The list is stored only after the loop completes. If a row throws, the finally block
            // still closes the cursor and the category keeps its earlier entry.
            subcategoryNames.put(categoryId, names);
        } finally {
            cursor.close();
        }
        return categoriesDisplays;
    }

    public HashMap<String, ArrayList<Subcategories>> loadSubcategories(List<Categories> categories) {
        HashMap<String, ArrayList<Subcategories>> subcatMap = new HashMap<>();
        try {
            // As in loadCategoriesDisplay, an exception ends the loop and the categories filled so
            // far are returned.
            for (int i = 0; i < categories.size(); i++) {
                subcatMap.put(categories.get(i).mCID, loadSubcategoriesFor(categories.get(i).mCID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subcatMap;
    }

    /**
     * Looks up the display name and image by subcategory id, and both default to "" when no row
     * matches. The count passed to each Subcategories is always 0.
     */
    public ArrayList<Subcategories> loadSubcategoriesFor(String categoryId) {
        Cursor cursor = categoryDb.getSubCategories(categoryId);
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Subcategories> categoriesDisplays = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String scname = cursor.getString(0);
                String scid = cursor.getString(1);
                String burl = cursor.getString(2);
                String displayName = "", displayImage = "";
                // This lookup uses the subcategory id, so each row gets its own name and image.
                Cursor displayCursor = subcategoryDb.getBucketNameImages(scid);
                try {
                    if (displayCursor.moveToNext()) {
                        displayName = displayCursor.getString(0);
                        displayImage = displayCursor.getString(1);
                    }
                    Subcategories subcategory = new Subcategories(scname, scid, burl, 0,
                            displayName, displayImage);
                    categoriesDisplays.add(subcategory);
                    // The stored name is the display name. When no bucket row exists, it is "" and
                    // the list holds an empty string for that subcategory.
                    names.add(displayName);
                } finally {
                    displayCursor.close();
                }
            }
            // Written only after every row succeeds; an exception leaves the earlier entry in
            // place.
            subcategoryNames.put(categoryId, names);
        } finally {
            cursor.close();
        }
        return categoriesDisplays;
    }
}
