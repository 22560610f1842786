/*
 * Renders one grid cell per subcategory of a single category. Each cell shows the subcategory
 * name, an image loaded through Fresco's SimpleDraweeView from a path stored in the host
 * BaseActivity, and an overlay when the id is in the current selection. The selection starts as
 * this category's array in the saved-interests JSON. Each tap adds or removes the tapped id in
 * selectedIds, shows or hides the overlay and posts an InterestToggleEvent with the category id,
 * subcategory id and new state. The class also acts as a SetPrefsView: requestSetPrefs sends
 * selectionJson through a SetPrefsApi that Dagger injects at the end of the constructor.
 */
package in.drarerio.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.drarerio.user.R;
import in.drarerio.user.app.AppController;
import in.drarerio.user.event.InterestToggleEvent;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.interests.model.SetPrefsApi;
import in.drarerio.user.interests.view.SetPrefsView;
import in.drarerio.user.model.Subcategories;
import in.drarerio.user.retrofit.model.SetPrefsResp;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class InterestGridAdapter extends BaseAdapter implements SetPrefsView {
    SetPrefsApi setPrefsApi;

    ArrayList<Subcategories> subcategories = new ArrayList<Subcategories>();
    /**
     * Current selection of subcategory ids for this category; every tap changes it.
     */
    public List < String > selectedIds=new ArrayList<String>();
    /**
     * Copy of the selection as it was loaded; taps do not change it, and it stays empty if loading
     * failed.
     */
    public List < String > originalSelectedIds=new ArrayList<String>();

    /**
     * Sent as the payload by requestSetPrefs; this class never writes to it, so callers must fill
     * it first.
     */
    public JSONObject selectionJson = new JSONObject();
    public LayoutInflater inflater;
    Typeface typeface;
    SharedPreferences prefs;
    String categoryTitle;
    private Context context;
    String categoryId;
    /**
     * This category's saved id array, or an empty array when the saved JSON lacks the category or
     * cannot be parsed.
     */
    JSONArray savedSubcategoryIds;
    String className;

    /**
     * The activity's Application must be AppController and subcategories must be an ArrayList, or
     * the casts here or in injectSelf throw.
     */
    public InterestGridAdapter(Activity activity, List < Subcategories > subcategories, String categoryId,
                               String categoryTitle) {
            this.context = activity;
            this.subcategories = (ArrayList<Subcategories>) subcategories;
            this.categoryId = categoryId;
            this.categoryTitle = categoryTitle;
            className = this.context.getClass().getSimpleName();
            prefs = this.context.getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
            String savedInterests = prefs.getString(PrefKeys.SAVED_INTERESTS, "");
            if (!savedInterests.equals("")) {
                // Every space is removed before parsing, including spaces inside the saved id
                // strings.
                savedInterests = savedInterests.replace(" ", "");
                    try {
                        JSONObject jsonObject = new JSONObject(savedInterests);
                        JSONArray jSONArray = jsonObject.getJSONArray(categoryId);
                        for (int i = 0; i < jSONArray.length(); i++) {
                            this.selectedIds.add(jSONArray.getString(i));
                        }
                        // Runs only when parsing succeeds; on failure the selection is reset to an
                        // empty list and originalSelectedIds stays empty.
                        originalSelectedIds = new ArrayList<>(this.selectedIds);

                    } catch (Exception ex) {
                        this.selectedIds = new ArrayList<>();
                    }
            }
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
            try {
                // Parses the same string again; if nothing is saved or the category is missing,
                // the exception is logged and an empty array is used instead.
                JSONObject jsonObject = new JSONObject(savedInterests);
                savedSubcategoryIds = jsonObject.getJSONArray(categoryId);
            } catch (Exception ex) {
                ex.printStackTrace();
                savedSubcategoryIds = new JSONArray();
            }
            // Through the app component, Dagger sets setPrefsApi, which requestSetPrefs needs.
            injectSelf();
    }

    private void injectSelf() {
        ((AppController) ((Activity) context).getApplication()).getAppComponent().inject(this);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored, so each cell gets a new
        // listener and holder.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.gridview_item, null);
        final InterestViewHolder holder = new InterestViewHolder();

        holder.titleView = (TextView) rowView.findViewById(R.id.scTextview);
        holder.titleView.setTypeface(typeface);
        holder.imageView = (SimpleDraweeView) rowView.findViewById(R.id.scImageview);
        holder.selectedOverlay = (LinearLayout) rowView.findViewById(R.id.selectedLayoutOverlayDialog);
        holder.selectInterestLayout = (RelativeLayout)rowView.findViewById(R.id.selectInterest);
        holder.categoryClickIcon = (ImageView)rowView.findViewById(R.id.categoryClick);
        holder.selectorLayout = (LinearLayout)rowView.findViewById(R.id.selector);
        // Tag format: categoryId,subcategoryId,position,categoryTitle,subcategoryName
        rowView.setTag(categoryId + "," + subcategories.get(position).mSCID + "," + position + "," + categoryTitle + "," + subcategories.get(position).mSCName);
        try {
            holder.titleView.setText(subcategories.get(position).mSCName);
            String subCategoryId = subcategories.get(position).mSCID;
            // Appends the host's subcategoryImageUrls entry to a fixed server prefix; a host that
            // is not a BaseActivity throws here, and the catch skips the image and overlay steps
            // after the name is set.
            String url = "https://appserver.example" + ((BaseActivity) context).subcategoryImageUrls.get(subCategoryId);
            Uri uri = Uri.parse(url);
            holder.imageView.setImageURI(uri);
                    if (this.selectedIds.contains(subCategoryId)) {
                        holder.selectedOverlay.setVisibility(View.VISIBLE);
                    }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Exact test on the working selection, outside the try; it can only turn the overlay
        // on, never off.
        if (selectedIds.contains(subcategories.get(position).mSCID)){
            holder.selectedOverlay.setVisibility(View.VISIBLE);
        }
        holder.selectInterestLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Splits the clicked view's tag on commas: element 0 is the category id, 1 the
                // subcategory id and 4 the name used in analytics. For example,
                // "7,21,0,Heart,Diet" gives id "21", but a title containing a comma shifts these
                // indexes.
                String[] elements = v.getTag().toString().split("\\,");
                List < String > subCategoryId = Arrays.asList(elements);

                LinearLayout selectedOverlayLayout = (LinearLayout) v.findViewById(R.id.selectedLayoutOverlayDialog);
                // Deselect path: removes the id, logs analytics, hides the overlay and posts the
                // event with false.
                if (selectedIds.contains(subCategoryId.get(1))) {
                    selectedIds.remove(subCategoryId.get(1));
                    try {
                        prefs = context.getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
                        // With the UserClicked flag set, the event is logged as SetInterest and
                        // the referrer flag is cleared; otherwise it is logged as RefineInterest.
                        // Analytics runs only when a tap deselects.
                        boolean mBoolean = prefs.getBoolean("UserClicked", false);
                        if (mBoolean) {
                            AnalyticsUtil.sendEvent("SetInterest", "Selectany", "Set" + subCategoryId.get(4), 1L);
                            final SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("referrer", false);
                            // commit writes the preference to disk synchronously on the thread
                            // handling the click.
                            editor.commit();
                        } else {
                            AnalyticsUtil.sendEvent("RefineInterest", "Selectany", "Refine" + subCategoryId.get(4), 1L);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    selectedOverlayLayout.setVisibility(View.GONE);
                    EventBus.getDefault().post(new InterestToggleEvent(subCategoryId.get(0), subCategoryId.get(1), false));
                } else {
                    // Select path: adds the id, shows the overlay and posts the event with true,
                    // without any analytics call.
                    selectedIds.add(subCategoryId.get(1));
                    selectedOverlayLayout.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new InterestToggleEvent(subCategoryId.get(0), subCategoryId.get(1), true));
                }
            }
        });


        return rowView;
    }


    @Override
    public Observable<SetPrefsResp> requestSetPrefs() {
        // selectionJson is converted to a string and sent with the user id and Android id, both
        // read through AppConstants.
        return setPrefsApi.setPrefs("47", AppConstants.getUserId(context), AppConstants.getAndroidId(context), selectionJson.toString());
    }

    /**
     * The three SetPrefsView callbacks have empty bodies, so errors, success and progress from the
     * request are ignored here.
     */
    @Override
    public void onError(String message) {

    }

    @Override
    public void onPreferencesSaved(SetPrefsResp callformResp) {

    }

    @Override
    public void hideProgress() {

    }

    public static class InterestViewHolder {
        public TextView titleView;
        public LinearLayout selectedOverlay;
        public RelativeLayout selectInterestLayout;
        public SimpleDraweeView imageView;
        public ImageView categoryClickIcon;
        public LinearLayout selectorLayout;
    }

}
