/*
 * Renders one grid cell per subcategory of a single category, with its display name, an image and
 * a selection overlay, for use inside EditInterestsActivity. The overlay first follows the
 * saved-interests JSON and is then set again from the activity's selectedInterests map, which taps
 * change in place. Every created cell is recorded in viewsByCategoryId. The adapter registers
 * itself on the default EventBus when constructed, so FlaggedText events from a category's Select
 * All button can show or hide the overlay on every recorded cell for that category.
 */
package in.drarerio.user.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.drarerio.user.R;
import in.drarerio.user.event.FlaggedText;
import in.drarerio.user.interests.view.EditInterestsActivity;
import in.drarerio.user.model.Subcategories;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubcategoryGridAdapter extends EventBusListAdapter {
    Context context;
    ArrayList<Subcategories> subcategories = new ArrayList<Subcategories>();
    String selectedSubcategoryId;
    LayoutInflater inflater;
    Typeface typeface;
    SharedPreferences prefs;
    boolean selected = false;
    String categoryName;
    String categoryId;
    /**
     * Gains one entry on every getView call, including repeat draws of the same position, so a
     * category's list can hold several views for one subcategory.
     */
    public HashMap<String, ArrayList<View>> viewsByCategoryId = new HashMap<String, ArrayList<View>>();
    String className;
    /**
     * Saved-interests string read once at construction; later changes to the preference are not
     * seen.
     */
    String savedInterestsJson;

    public SubcategoryGridAdapter(Context context, ArrayList<Subcategories> subcategories,
                                  boolean selected, String categoryId,
                                  String categoryName) {
        this.context = context;
        this.subcategories = subcategories;
        this.selected = selected;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        className = this.context.getClass().getSimpleName();
        prefs = context.getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.savedInterestsJson = prefs.getString(PrefKeys.SAVED_INTERESTS, "");
        try {
            // After this the adapter receives every FlaggedText until it is unregistered; if it is
            // already registered, EventBus throws and the catch logs it.
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return subcategories.size();
    }

    @Override
    public Object getItem(int position) {
        return subcategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored, so each call creates
        // its own listener and adds one more recorded view.
        convertView = inflater.inflate(R.layout.interest_gridview_item_display, parent, false);
        SubcategoryViewHolder holder = new SubcategoryViewHolder();

        // The font asset is loaded again on every getView call.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.scImageview);
        holder.titleView = (TextView) convertView.findViewById(R.id.scTextview);
        holder.titleView.setTypeface(typeface);
        holder.selectedOverlay = (LinearLayout) convertView.findViewById(R.id.selectedLayoutOverlay);
        holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.clickLayoutView);
        // Tag format: categoryId,subcategoryId,position,categoryName,subcategoryName
        convertView.setTag(categoryId + "," + subcategories.get(position).mSCID + "," + position + "," + categoryName + "," + subcategories.get(position).mSCName);
        if (subcategories != null) {

            holder.titleView.setText(subcategories.get(position).mSCDispName);
            // Spaces in the image path are encoded before the URI is parsed; for example "a b.png"
            // becomes "a%20b.png".
            String url = "https://appserver.example" + subcategories.get(position).mSCDispImgURL.replace(" ", "%20");
            Uri uri = Uri.parse(url);
            holder.imageView.setImageURI(uri);
                selectedSubcategoryId = subcategories.get(position).mSCID;
                try {
                    // If the saved string is empty, cannot be parsed or lacks this category, the
                    // exception is logged and the overlay keeps its layout default.
                    JSONObject jsonObject = new JSONObject(savedInterestsJson);
                    // Each element of the saved array is compared with this subcategory's id.
                    JSONArray savedIds = jsonObject.getJSONArray(categoryId);
                    for (int i = 0; i < savedIds.length(); i++) {
                        if (selectedSubcategoryId.equals(savedIds.optString(i))) {
                            holder.selectedOverlay.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
        }

        holder.clickLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Example: tag "7,21,0,Heart,Diet" gives catId "7" and subCatId "21"; a
                    // category or subcategory name containing a comma does not change these two,
                    // because they come first.
                    String[] elements = v.getTag().toString().split("\\,");
                    List < String > categoryIdApiFormat = Arrays.asList(elements);
                    String catId = categoryIdApiFormat.get(0);
                    String subCatId = categoryIdApiFormat.get(1);
                    LinearLayout selectedOverlayLayout = (LinearLayout) v.findViewById(R.id.selectedLayoutOverlay);
                    // If the category already has a list, the tap removes or adds subCatId in that
                    // list and hides or shows the overlay to match.
                    if (((EditInterestsActivity)context).selectedInterests.containsKey(catId)) {
                        ArrayList < String > selectedList = ((EditInterestsActivity)context).selectedInterests.get(catId);
                        if (selectedList.contains(subCatId)) {
                            selectedList.remove(subCatId);
                            if (selectedList.size() == 0) {
                                ((EditInterestsActivity)context).selectedInterests.remove(catId);
                            }
                            selectedOverlayLayout.setVisibility(View.GONE);
                        } else {
                            selectedOverlayLayout.setVisibility(View.VISIBLE);
                            selectedList.add(subCatId);
                        }
                        ((EditInterestsActivity)context).selectedInterests.put(catId, selectedList);
                    } else {
                        // First selection in a category starts a new one-element list.
                        ArrayList < String > newSet = new ArrayList < String >();
                        newSet.add(subCatId);
                        ((EditInterestsActivity)context).selectedInterests.put(catId, newSet);
                        selectedOverlayLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    // A host that is not EditInterestsActivity fails the cast, so the tap is
                    // logged and has no effect.
                    ex.printStackTrace();
                }

            }
        });

// The activity's current selection decides the overlay, overriding the saved-JSON result; when the
// category has no entry, get returns null and the thrown exception leaves the earlier state.
try {
    if (((EditInterestsActivity)context).selectedInterests.get(categoryId).contains(subcategories.get(position).mSCID)){
        holder.selectedOverlay.setVisibility(View.VISIBLE);
    } else {
        holder.selectedOverlay.setVisibility(View.GONE);

    }
} catch (Exception ex) {
            //do nothing
}

        // The first tag element is always this adapter's categoryId, so every cell is recorded
        // under that one key.
        String selectedCategoryId = Arrays.asList(convertView.getTag().toString().split("\\,")).get(0);

        // Remember every created view per category so select-all events can update them
        if (viewsByCategoryId.containsKey(selectedCategoryId)) {
            ArrayList<View> savedViews = viewsByCategoryId.get(selectedCategoryId);
            savedViews.add(convertView);
            viewsByCategoryId.put(selectedCategoryId, savedViews);
        } else {
            ArrayList<View> savedViews = new ArrayList<View>();
            savedViews.add(convertView);
            viewsByCategoryId.put(selectedCategoryId, savedViews);
        }
        return convertView;
    }

    /**
     * With the default thread mode, EventBus runs this on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(FlaggedText event){
        // Every registered adapter receives every FlaggedText; event.selected is the new state
        // for all cells of category event.categoryId.
        if (!viewsByCategoryId.containsKey(event.categoryId)) {
            return;
        }
        // Works on a copy of the recorded list, so the stored list itself is only read.
        ArrayList<View> allViewsForCategoryId = new ArrayList<View>(viewsByCategoryId.get(event.categoryId));
        for (int i = 0; i < allViewsForCategoryId.size(); i++) {
            // Recorded cells that are no longer on screen are updated as well.
            LinearLayout selectedOverlayLayout = (LinearLayout) allViewsForCategoryId.get(i).findViewById(R.id.selectedLayoutOverlay);
            if (event.selected) {
                selectedOverlayLayout.setVisibility(View.VISIBLE);
            } else {
                selectedOverlayLayout.setVisibility(View.GONE);
            }
        }
    }

    public class SubcategoryViewHolder {
        public SimpleDraweeView imageView;
        public TextView titleView;
        public LinearLayout selectedOverlay;
        public RelativeLayout clickLayout;
    }
}
