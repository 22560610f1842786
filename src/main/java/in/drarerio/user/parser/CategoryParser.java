/*
 * Turns category JSON into model objects that accumulate in the public collections; the JSON comes
 * either as an array or as an object of keyed entries. A boolean argument picks the mode. Category
 * mode builds Categories with a CategoriesDisplay, gathers each entry's filters into filters and
 * filterCaches, and adds one Buckets per subcategory; interest mode builds Interests and keeps
 * only the subcategory lists. Both public parse methods use the private parseFilters and
 * parseSubcategories helpers and write into the same fields, and nothing is cleared, so calling
 * them again on one instance appends to earlier results.
 */
package in.drarerio.user.parser;

import com.google.gson.Gson;

import in.drarerio.user.model.Buckets;
import in.drarerio.user.model.Categories;
import in.drarerio.user.model.CategoriesDisplay;
import in.drarerio.user.model.Filter;
import in.drarerio.user.model.Interests;
import in.drarerio.user.model.Subcategories;

import in.drarerio.user.home.model.FilterCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryParser {

    /**
     * Key names read from the JSON. id, url_name and display_name are read both at entry level and
     * inside each subcategory; name is read only inside subcategories.
     */
    static String KEY_ID = "id";
    static String KEY_URL_NAME = "url_name";
    static String KEY_NAME = "name";
    static String KEY_SUB_CATEGORIES = "sub_categories";

    /**
     * Keys of the filter block: a boolean flag, an array giving the order of filter keys, and an
     * object mapping each of those keys to a filter name.
     */
    static String KEY_FILTERS_AVAILABLE = "filters_available";
    static String KEY_FILTERS_ORDER = "filters_order";
    static String KEY_FILTERS = "filters";

    /**
     * display_image_url is read only from subcategories; display_sub_image_url, the icon URL and
     * both counts are read from top-level entries, where each one is required.
     */
    static String KEY_DISPLAY_NAME = "display_name";
    static String KEY_DISPLAY_IMAGE_URL = "display_image_url";
    static String KEY_DISPLAY_SUB_IMAGE_URL = "display_sub_image_url";
    static String KEY_DISPLAY_ICON_IMAGE_URL = "display_icon_image_url";
    static String KEY_NO_OF_VIDEOS = "no_of_videos";
    static String KEY_NO_OF_DOCTORS = "no_of_doctors";

    /**
     * Subcategory lists keyed by category.mCID in category mode and by the raw id in interest
     * mode. Only lists with at least one element are stored, and a later entry with the same key
     * replaces the earlier list.
     */
    public HashMap<String, ArrayList<Subcategories>> subcategoriesByCategory = new HashMap<>();

    public List<Categories> categories = new ArrayList<>();
    public List<Interests> interests = new ArrayList<>();
    /**
     * One element per subcategory parsed in category mode, across all categories and all calls.
     */
    public ArrayList<Buckets> buckets = new ArrayList<>();
    /**
     * One FilterCache per category id whose filters parsed fully; a repeated id replaces the
     * earlier cache.
     */
    public HashMap<String, FilterCache> filterCaches = new HashMap<>();
    /**
     * The filters of every category in one flat list, each category's run kept in its
     * filters_order order; nothing here marks which category a filter came from.
     */
    public ArrayList<Filter> filters = new ArrayList<>();
    /**
     * Serialises the name-to-Filter map into the JSON text stored in each FilterCache.
     */
    Gson filterHelper = new Gson();

    /**
     * Walks the array in order, skipping elements that are not JSON objects. The first missing
     * top-level key throws a JSONException to the outer catch, which ends the whole loop: elements
     * before it stay in the lists, and later ones are never read.
     */
    public void parseCategoryArray(JSONArray categoryList, boolean isCategory) {

        try {
            Categories category;
            CategoriesDisplay display;
            Interests interest;

            for (int index = 0; index < categoryList.length(); index++) {

                if (categoryList.get(index) instanceof JSONObject) {

                    String name, id, urlS, imageS, noDoctors, noVideo, iconS;
                    ArrayList<Subcategories> subcategories;

                    JSONObject rootObj = (JSONObject) categoryList.get(index);
                    // All seven values are read before the mode branch, so an interest entry that
                    // lacks, say, no_of_videos also stops the loop, even though interest mode uses
                    // only id, name and imageS.
                    name = rootObj.getString(KEY_DISPLAY_NAME);
                    id = rootObj.getString(KEY_ID);
                    urlS = rootObj.getString(KEY_URL_NAME);
                    imageS = rootObj.getString(KEY_DISPLAY_SUB_IMAGE_URL);
                    noDoctors = rootObj.getString(KEY_NO_OF_DOCTORS);
                    noVideo = rootObj.getString(KEY_NO_OF_VIDEOS);
                    iconS = rootObj.getString(KEY_DISPLAY_ICON_IMAGE_URL);


                    if (isCategory) {

                        // Categories class object for creating array
                        category = new Categories(name, id, urlS);

                        // Display class object for assigning display values
                        display = new CategoriesDisplay(id, imageS, noDoctors, noVideo, iconS);

                        // Filters assignment
                        ArrayList<Filter> tempFilters = parseFilters(rootObj);
                        // parseFilters returns null after a JSONException, and then this category
                        // adds nothing to filters.
                        if (tempFilters != null)
                            filters.addAll(tempFilters);


                        // A missing or non-object sub_categories throws here and is caught by this
                        // inner catch alone, so the category is still added below, just with no
                        // map entry.
                        try {
                            // index is the array position and still counts skipped non-object
                            // elements; it becomes each Buckets' parentIndex, so the third element
                            // gets 2.
                            subcategories = parseSubcategories(rootObj.getJSONObject(KEY_SUB_CATEGORIES), category, index, display, true);
                            // An empty list is not stored, so a lookup for such a category finds
                            // no key rather than an empty list.
                            if (subcategories.size() > 0)
                                subcategoriesByCategory.put(category.mCID, subcategories);
                        } catch (JSONException jsonException) {
                        }

                        // Added after its filters and buckets, so those lists already hold this
                        // category's items when it appears here.
                        categories.add(category);
                    } else {
                        interest = new Interests(id, name, imageS);

                        try {
                            // Interest mode passes null for the category and display and false for
                            // isCategory, so parseSubcategories builds no Buckets and never reads
                            // those nulls.
                            subcategories = parseSubcategories(rootObj.getJSONObject(KEY_SUB_CATEGORIES), null, index, null, false);
                            if (subcategories.size() > 0)
                                subcategoriesByCategory.put(id, subcategories);
                        } catch (JSONException jsonException) {

                        }
                        interests.add(interest);
                    }
                }
            }
            System.out.print("");
        } catch (JSONException jsonException) {
            System.out.print("");
        }
    }



    /**
     * Same steps as parseCategoryArray, with b choosing the mode, but over the values of a JSON
     * object. The keys themselves are only used to fetch the values. A missing field ends the loop
     * in the same way.
     */
    public void parseCategoryObject(JSONObject categories, boolean b) {

        try {
            Categories category;
            CategoriesDisplay display;
            Interests interest;

            Iterator<String> keys = categories.keys();
            int index = 0;

            while (keys.hasNext()) {
                // index goes up before the entry is handled, so parentIndex starts at 1 here; in
                // the array version the first entry gets 0.
                index++;

                String name, id, urlS, imageS, noDoctors, noVideo, iconS;
                ArrayList<Subcategories> subcategories;

                // There is no instanceof check here. A value that is not a JSON object throws
                // ClassCastException, which the JSONException catch does not take, so it
                // propagates out of the method.
                JSONObject rootObj = (JSONObject) categories.get(keys.next());
                name = rootObj.getString(KEY_DISPLAY_NAME);
                id = rootObj.getString(KEY_ID);
                urlS = rootObj.getString(KEY_URL_NAME);
                imageS = rootObj.getString(KEY_DISPLAY_SUB_IMAGE_URL);
                noDoctors = rootObj.getString(KEY_NO_OF_DOCTORS);
                noVideo = rootObj.getString(KEY_NO_OF_VIDEOS);
                iconS = rootObj.getString(KEY_DISPLAY_ICON_IMAGE_URL);


                if (b) {

                    // Categories class object for creating array
                    category = new Categories(name, id, urlS);

                    // Display class object for assigning display values
                    display = new CategoriesDisplay(id, imageS, noDoctors, noVideo, iconS);

                    // Filters assignment
                    ArrayList<Filter> tempFilters = parseFilters(rootObj);
                    if (tempFilters != null)
                        filters.addAll(tempFilters);

                    try {
                        subcategories = parseSubcategories(rootObj.getJSONObject(KEY_SUB_CATEGORIES), category, index, display, true);
                        if (subcategories.size() > 0)
                            subcategoriesByCategory.put(category.mCID, subcategories);
                    } catch (JSONException jsonException) {
                    }

                    // The this. prefix is needed because the parameter named categories hides the
                    // field.
                    this.categories.add(category);
                } else {
                    interest = new Interests(id, name, imageS);

                    try {
                        // As in the array version, interest mode builds no Buckets and keys the
                        // map by the raw id.
                        subcategories = parseSubcategories(rootObj.getJSONObject(KEY_SUB_CATEGORIES), null, index, null, false);
                        if (subcategories.size() > 0)
                            subcategoriesByCategory.put(id, subcategories);
                    } catch (JSONException jsonException) {

                    }
                    interests.add(interest);
                }
            }
            System.out.print("");
        } catch (JSONException jsonException) {
            System.out.print("");
        }
    }

    /**
     * Returns the filters in filters_order order. The list is empty when filters_available is
     * false, and null when any key used here is missing or of the wrong type, filters_available
     * included. The FilterCache is stored only after the loop completes, so a failure partway
     * stores none.
     */
    private ArrayList<Filter> parseFilters(JSONObject rootObj) {
        ArrayList<Filter> result = new ArrayList<>();
        try {
            boolean filtersAvailable = rootObj.getBoolean(KEY_FILTERS_AVAILABLE);
            // Keyed by filter name, so two keys with the same name leave only the later Filter in
            // the map, though both stay in result.
            HashMap<String, Filter> filterHashMap = new HashMap<>();

            if (filtersAvailable) {
                JSONArray filterOrder = rootObj.getJSONArray(KEY_FILTERS_ORDER);
                JSONObject filterObject = rootObj.getJSONObject(KEY_FILTERS);

                for (int i = 0; i < filterOrder.length(); i++) {
                    String filterKey, filterName;
                    Filter filter;
                    // Concatenating with "" turns a number or a string element into the key text;
                    // with filters_order [2,5] and filters {"2":"Age","5":"Gender"}, result is
                    // Filter("2","Age") then Filter("5","Gender").
                    filterKey = filterOrder.get(i) + "";
                    filterName = filterObject.getString(filterKey);
                    filter = new Filter(filterKey, filterName);
                    filterHashMap.put(filterName, filter);
                    result.add(filter);
                }
                // The cache gets the category id, the order array's JSON text, the Gson JSON of
                // the name-to-Filter map, and the fixed arguments true, "" and true.
                FilterCache tempFilterCache = new FilterCache(rootObj.getString(KEY_ID), filterOrder.toString(), filterHelper.toJson(filterHashMap), true, "", true);
                filterCaches.put(rootObj.getString(KEY_ID), tempFilterCache);
            }
        } catch (JSONException jsonException) {
            // Null tells the callers to add nothing; any filters built before the failure are
            // dropped with the local list.
            result = null;
        }
        return result;
    }

    /**
     * Reads each value of the sub_categories object into a Subcategories. When isCategory is true,
     * it also builds a Buckets that repeats the parent category's and display's values. An entry
     * that is not an object or lacks any of its five keys is skipped by the per-entry catch, and
     * the rest still load. The returned list is new for each call, while buckets go straight into
     * the shared field.
     */
    private ArrayList<Subcategories> parseSubcategories(JSONObject subcategories, Categories categories, int parentIndex, CategoriesDisplay display, boolean isCategory) {

        String name, id, urlS, dName, imageS;
        ArrayList<Subcategories> subCategories = new ArrayList<>();
        Buckets buckets;

        JSONObject rootObj;
        Iterator<String> keys = subcategories.keys();
        int index = 0;
        while (keys.hasNext()) {
            String currentDynamicKey = keys.next();

            try {
                rootObj = subcategories.getJSONObject(currentDynamicKey);
                id = rootObj.getString(KEY_ID);
                name = rootObj.getString(KEY_NAME);
                urlS = rootObj.getString(KEY_URL_NAME);
                dName = rootObj.getString(KEY_DISPLAY_NAME);
                imageS = rootObj.getString(KEY_DISPLAY_IMAGE_URL);

                subCategories.add(new Subcategories(name, id, urlS, 0, dName, imageS));

                if (isCategory) {
                    // Guarded by isCategory because interest mode passes null categories and
                    // display, and reading their fields would throw.
                    buckets = new Buckets(categories.mCID, categories.mCName, categories.mCURLName, id, name, urlS,
                            0, dName, imageS, parentIndex, index, display.mCDImageDisplay, display.mCDNoOfDoctorsDisplay,
                            display.mCDNoOfVideosDisplay, display.mCDSubImageDisplay);
                    this.buckets.add(buckets);
                }
                // Raised only after a successful entry, so the indices stay contiguous: if A
                // loads, B lacks name and C loads, then A gets 0 and C gets 1.
                index++;
            } catch (JSONException jsonException) {
                System.out.print("");
            }
        }
        return subCategories;
    }


}
