/*
 * Shows one row per interest category with the category name, a Select All / Deselect All toggle
 * and a non-scrolling grid of its subcategories backed by a SubcategoryGridAdapter. The
 * saved-interests JSON in shared preferences sets the toggle's first label: when a category's
 * saved id array is as long as its subcategory list, the label reads "Deselect All". Inside
 * EditInterestsActivity, that category's full id list is then copied into the activity's
 * selectedInterests map. Pressing the toggle updates the same map and posts a FlaggedText event,
 * which SubcategoryGridAdapter instances use to show or hide every overlay for that category.
 */
package in.drarerio.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.NonScrollableGridView;
import in.drarerio.user.event.FlaggedText;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.interests.view.EditInterestsActivity;
import in.drarerio.user.model.Categories;
import in.drarerio.user.model.Subcategories;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryInterestAdapter extends BaseAdapter {
    public Activity activity;
    LayoutInflater inflater;
    public List<Categories> categories;
    public HashMap<String, ArrayList<Subcategories>> subcategoriesByCategory;

    SharedPreferences prefs;
    /**
     * Raw saved-interests string, read as a JSON object that maps each category id to an array of
     * subcategory ids.
     */
    String selectedIdsJson = "";
    SubcategoryGridAdapter gridAdapter;


    Typeface typeface;
    /**
     * Left null when nothing is saved; otherwise it holds the saved string split on commas.
     */
    List<String> selectedIds;
    String activityName;

    /**
     * With a null context no field is set, and getCount falls back to 0 through its catch; any
     * other context must be an Activity or the cast throws ClassCastException.
     */
    public CategoryInterestAdapter(Context context, List<Categories> categories,
                                   HashMap<String, ArrayList<Subcategories>> subcategoriesByCategory) {
        if (context != null) {
            this.activity = (Activity) context;
            this.categories = categories;
            this.subcategoriesByCategory = subcategoriesByCategory;
            prefs = context.getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
            this.selectedIdsJson = prefs.getString(PrefKeys.SAVED_INTERESTS, "");
            // Default font, replaced below by the host activity's own typeface when the host is
            // BaseActivity or EditInterestsActivity.
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Reg.otf");
            try{
                // The check compares simple class names, so a subclass of either activity does not
                // match and keeps the asset font.
                if(activity.getClass().getSimpleName().equals(BaseActivity.class.getSimpleName())) {
                    typeface = ((BaseActivity) activity).typeface;
                } else if (activity.getClass().getSimpleName().equals(EditInterestsActivity.class.getSimpleName())) {
                    typeface = ((EditInterestsActivity) activity).typeface;
                }
            } catch (Exception ex) {
                // If reading the host's typeface fails, the asset font is loaded again as the
                // fallback.
                typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Reg.otf");
                ex.printStackTrace();
            }
            SharedPreferences prefs = context.getSharedPreferences(AppConstants.PREFERENCES_NAME, context.MODE_PRIVATE);
            String savedInterests = prefs.getString(PrefKeys.SAVED_INTERESTS, "");
            if (!savedInterests.equals("")){
                // Whitespace around each comma is dropped; for example "a , b" gives ["a", "b"],
                // as a fixed-size list from Arrays.asList.
                selectedIds = Arrays.asList(savedInterests.split("\\s*,\\s*"));
            }
            activityName = context.getClass().getSimpleName();
            inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

        }

    }

    /**
     * Returns the number of categories
     */
    @Override
    public int getCount() {
        // A null categories list throws inside the try, so the count falls back to 0 instead of
        // crashing.
        int count = 0;
        try {
            count = this.categories.size();
        } catch (Exception ex) {
            //do nothing
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       // A new row is inflated on every call and convertView is ignored, so each row gets its own
       // holder and listener, and the holder is never stored as a tag.
       inflater = (LayoutInflater) this.activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.interest_item_display, null);
        final CategoryViewHolder holder = new CategoryViewHolder();

        holder.categoryNameView = (TextView) rowView.findViewById(R.id.categoryName);
        holder.selectAllButton = (TextView) rowView.findViewById(R.id.selectAllandDeseclectall);
        holder.categoryNameView.setTypeface(typeface, Typeface.BOLD);
        holder.selectAllButton.setTypeface(typeface);
        holder.gridView = (NonScrollableGridView) rowView.findViewById(R.id.gridViewSetInterest);
        // The button and the row both carry the category id, and the click handler reads it back
        // from the button.
        holder.selectAllButton.setTag(categories.get(position).mCID);
        rowView.setTag(categories.get(position).mCID);
        try {
            // An empty or malformed saved string, or a category missing from it, throws
            // JSONException, and the button keeps the text set in its layout.
            JSONObject jsonObject = new JSONObject(selectedIdsJson);
            // Example: saved {"12":["a","b"]} and two subcategories listed for "12" give 2 == 2,
            // so the label becomes Deselect All.
            if (jsonObject.getJSONArray(categories.get(position).mCID).length() == subcategoriesByCategory.get(categories.get(position).mCID).size()) {
                holder.selectAllButton.setText("Deselect All");
                if (activity instanceof EditInterestsActivity) {
                    // Fills the activity's selection with the presenter's full id list for this
                    // category, so the grid cells show as selected when rendered.
                    ArrayList < String > allIds = ((EditInterestsActivity)activity).fragment.presenter.subcategoryIds.get(categories.get(position).mCID);
                    ((EditInterestsActivity)activity).selectedInterests.put(categories.get(position).mCID, allIds);
                }
            } else {
                holder.selectAllButton.setText("Select All");
            }
        } catch (JSONException jex) {
        }


        if (subcategoriesByCategory != null) {
            try {
                holder.categoryNameView.setText(categories.get(position).mCName);

                ArrayList<Subcategories> subCategories =
                        subcategoriesByCategory.get(categories.get(position).mCID);

                if (this.activity.equals("EditInterestsActivity")) {
                    if (selectedIds != null) {
                        if (selectedIds.contains(categories.get(position).mCName)) {
                            gridAdapter = new SubcategoryGridAdapter(this.activity, subCategories, true, categories.get(position).mCID, categories.get(position).mCName);
                        } else {
                            gridAdapter = new SubcategoryGridAdapter(this.activity, subCategories, false, categories.get(position).mCID, categories.get(position).mCName);
                        }
                    } else {
                        gridAdapter = new SubcategoryGridAdapter(this.activity, subCategories, false, categories.get(position).mCID, categories.get(position).mCName);

                    }
                } else {
                    gridAdapter = new SubcategoryGridAdapter(this.activity, subCategories,false,
                            categories.get(position).mCID, categories.get(position).mCName);
                }
                // The grid receives an adapter built with selected false and this row's category
                // id and name.
                gridAdapter = new SubcategoryGridAdapter(this.activity, subCategories, false,
                            categories.get(position).mCID, categories.get(position).mCName);
                holder.gridView.setAdapter(gridAdapter);


                holder.selectAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String selectedCategoryId = (String) v.getTag();
                        try {
                            // Equal counts mean the category is fully selected, so the tap clears
                            // its list and posts FlaggedText(false); otherwise it stores the
                            // presenter's full id list and posts FlaggedText(true).
                            if (((EditInterestsActivity)activity).selectedInterests.get(selectedCategoryId).size() == ((EditInterestsActivity)activity).fragment.subcategories.get(selectedCategoryId).size()) {
                                holder.selectAllButton.setText("Select All");
                                ((EditInterestsActivity)activity).selectedInterests.put(selectedCategoryId, new ArrayList<String>());
                                EventBus.getDefault().post(new FlaggedText(false, selectedCategoryId));
                            } else {
                                holder.selectAllButton.setText("Deselect All");
                                ArrayList < String > allIds = ((EditInterestsActivity)activity).fragment.presenter.subcategoryIds.get(selectedCategoryId);
                                ((EditInterestsActivity)activity).selectedInterests.put(selectedCategoryId, allIds);
                                EventBus.getDefault().post(new FlaggedText(true, selectedCategoryId));
                            }
                        } catch (Exception e) {
                            // Reached when the cast fails or a lookup returns null, for example
                            // when the category has no entry yet. Outside EditInterestsActivity
                            // the tap is ignored; inside it, the category is treated as not fully
                            // selected and all its ids are selected.
                            if (!(activity instanceof EditInterestsActivity)) {
                                return;
                            }
                            holder.selectAllButton.setText("Deselect All");
                            ArrayList < String > allIds = ((EditInterestsActivity)activity).fragment.presenter.subcategoryIds.get(selectedCategoryId);
                            ((EditInterestsActivity)activity).selectedInterests.put(selectedCategoryId, allIds);
                            EventBus.getDefault().post(new FlaggedText(true, selectedCategoryId));
                        }

                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        return rowView;
    }

    /**
     * Holds one row's views so the click listener can change the button label; a new one is made
     * for each row.
     */
    public class CategoryViewHolder {
        public TextView categoryNameView;
        public NonScrollableGridView gridView;
        public TextView selectAllButton;

    }
}
