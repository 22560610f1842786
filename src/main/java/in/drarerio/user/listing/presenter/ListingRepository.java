/*
 * Serves filter data for a listing screen from the content database. loadFilters must run first:
 * it sets filterIds and filters, which getFilterNames and loadFilterImageNames then walk with one
 * query per id. saveFilter and getSelectedFilterId write and read the category's chosen filter in
 * the same database. All state lives in public fields that callers read directly.
 */
package in.drarerio.user.listing.presenter;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.listing.view.ListingComponent;
import in.drarerio.user.model.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a category's stored filter ids and filters, then looks up a name and an image for each id.
 */
public class ListingRepository extends BasePresenter {
    ListingComponent view;
    Context context;
    public List<String> filterIds = new ArrayList<>();
    public HashMap<String, Filter> filters = new HashMap<>();
    public HashMap<String, String> filterImageNames = new HashMap<>();

    //To convert JSON responses to Objects and back
    Gson gson = new Gson();

    ContentDatabase database;

    public ListingRepository(Context context) {
        this.context = context;
        this.database = new ContentDatabase(context);
    }

    public void attachView(ListingComponent view) {
        this.view = view;
    }

    public void loadFilters(String categoryId, String subCategoryId) {
        Cursor filterCursor = database.getFilters(categoryId);

        try {
            // If the category has no row, filterIds and filters keep their earlier values. Column
            // 0 is the JSON text of the id array; column 1 is the filter map keyed by id.
            if (filterCursor.moveToNext()) {
                String idsString = filterCursor.getString(0);
                String filtersString = filterCursor.getString(1);

                String[] idsList = idsString.replace("[", "").replace("]", "").replace("\"", "").split("\\s*,\\s*");

                // Arrays.asList gives a fixed-size list backed by the array, so adding or removing
                // ids later throws.
                filterIds = Arrays.asList(idsList);

                HashMap<String, Filter> filterMap = gson.fromJson(filtersString, new TypeToken<HashMap<String, Filter>>() {}.getType());

                filters = filterMap;
            }
        } finally {
            filterCursor.close();
        }
    }

    public ArrayList<String> getFilterNames() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < filterIds.size(); i++) {
            Cursor nameCursor = database.getFilterName(filterIds.get(i));
            try {
                // Ids with no stored name are skipped, so names can be shorter than filterIds and
                // their positions may not match.
                if (nameCursor.moveToNext()) {
                    names.add(nameCursor.getString(0));
                }
            } finally {
                nameCursor.close();
            }
        }

        return names;
    }


    /**
     * Adds to filterImageNames without clearing it, so entries for earlier ids stay.
     */
    public void loadFilterImageNames() {
        for (int i = 0; i < filterIds.size(); i++) {
            Cursor filterNamesCursor = database.getImageName(filterIds.get(i));

            try {
                if (filterNamesCursor.moveToNext()) {
                    String filterImage = filterNamesCursor.getString(0);
                    filterImageNames.put(filterIds.get(i), filterImage);
                }
            } finally {
                filterNamesCursor.close();
            }
        }

    }

    /**
     * A null filter stores "0" as the override for the category.
     */
    public void saveFilter(String categoryId, Filter filter) {
        if (filter != null) {
            // The override flag is always passed as true, whether a filter is given or not.
            database.updateFilterOverride(categoryId, filter.mID, true);
        } else {
            database.updateFilterOverride(categoryId, "0", true);
        }
    }

    public String getSelectedFilterId(String categoryId) {
        return database.getSelectedFilter(categoryId);
    }


}
