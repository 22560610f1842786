/*
 * Renders one list row per category, with its title, video and doctor counts, a thumbnail and an
 * icon, plus a horizontal strip of subcategory tiles built by SubcategoryView. The counts and
 * images come from categoriesDisplay and the tiles from subcategories, both keyed by the
 * category's mCID. Each row's button opens a dialog whose grid is backed by InterestGridAdapter,
 * and Done hands a changed selection to interestsManager.savePreferences. The SetPrefsView
 * callbacks then merge that selection into preferencesJson, send it through prefsApi and, on
 * success, store the result in SharedPreferences and post a FlagHolder event. The constructor
 * loads the saved interests, registers with EventBus and gets prefsApi and interestsManager
 * injected before attaching itself to the presenter.
 */
package in.drarerio.user.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import in.drarerio.user.R;
import in.drarerio.user.app.AppController;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.home.view.HealthFeedFragment;
import in.drarerio.user.interests.model.SetPrefsApi;
import in.drarerio.user.interests.view.EditInterestsActivity;
import in.drarerio.user.interests.view.SetPrefsView;
import in.drarerio.user.interests.presenter.SetPrefsPresenter;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.model.Categories;
import in.drarerio.user.model.CategoriesDisplay;
import in.drarerio.user.model.Subcategories;
import in.drarerio.user.retrofit.model.SetPrefsResp;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CategoryAdapter extends EventBusListAdapter implements SetPrefsView{

    /**
     * Holds the constructor's context cast to Activity, so the adapter must be built with an
     * Activity context.
     */
    public Activity activity;
    SetPrefsPresenter interestsManager;
    LayoutInflater inflater;
    public List<Categories> categories;
    /**
     * Subcategory lists keyed by category id. A category with no entry gets an empty strip and a
     * dialog that does nothing.
     */
    public HashMap<String, ArrayList<Subcategories>> subcategories;
    /**
     * Display data keyed by category id, read in getView for the counts, thumbnail and icon.
     */
    public HashMap<String, ArrayList<CategoriesDisplay>> categoriesDisplay;
    /**
     * Replaced on every getView call, so it refers only to the strip built for the most recently
     * bound row.
     */
    public SubcategoryView subcategoryView;
    /**
     * The saved interests as JSON. requestSetPrefs merges the new selection into it, and
     * onPreferencesSaved writes it back.
     */
    JSONObject preferencesJson = new JSONObject();
    String activityName;
    SetPrefsApi prefsApi;
    SharedPreferences prefs;
    ContentDatabase activityTracker;
    AppDataStore localStore;
    Typeface typeface;
    /**
     * Grid adapter of the most recently opened dialog. Both the Done handler and requestSetPrefs
     * read it, so requestSetPrefs needs a dialog to have been shown first.
     */
    InterestGridAdapter subCategoryAdapter;

    public CategoryAdapter(Context context, List<Categories> categories, HashMap<String, ArrayList<Subcategories>> subcategories, HashMap<String, ArrayList<CategoriesDisplay>> categoriesDisplay) {
        // With a null context every field stays null, nothing is registered with EventBus, and the
        // presenter is never attached.
        if(context!=null) {
            activity = (Activity) context;
            this.categories = categories;
            this.subcategories = subcategories;
            this.categoriesDisplay = categoriesDisplay;
            activityTracker = new ContentDatabase(activity);
            localStore = new AppDataStore(activity);
            // The asset font is loaded first as the default. It is replaced only when the host
            // activity is one of the two known screens.
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Reg.otf");
            try {
                // The match is on the simple class name, so a subclass of either screen keeps the
                // asset font.
                if(activity.getClass().getSimpleName().equals(BaseActivity.class.getSimpleName())) {
                    typeface = ((BaseActivity) activity).typeface;
                } else if(activity.getClass().getSimpleName().equals(EditInterestsActivity.class.getSimpleName())) {
                    typeface = ((EditInterestsActivity) activity).typeface;
                }
            } catch (Exception e) {
                // If the cast or the field read throws, the asset font is loaded again so typeface
                // is not left in a partial state.
                typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Reg.otf");
                e.printStackTrace();
            }
            this.prefs = context.getSharedPreferences(PrefKeys.PREFERENCES_NAME, Context.MODE_PRIVATE);

            // An empty or malformed saved value leaves preferencesJson an empty object.
            String preferences = prefs.getString(PrefKeys.SAVED_INTERESTS, "");
            if (!preferences.equals("")) {
                // Spaces are stripped before parsing, for example "{ \"a\": 1 }" becomes
                // "{\"a\":1}".
                preferences = preferences.replace(" ", "");
                try {
                    this.preferencesJson = new JSONObject(preferences);
                } catch (Exception e) {
                    this.preferencesJson = new JSONObject();
                    e.printStackTrace();
                }
            }

            activityName = context.getClass().getSimpleName();
            inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // greenrobot EventBus needs at least one @Subscribe method on a registered object, and
            // onEvent below supplies it.
            EventBus.getDefault().register(this);

            // Injection must come first, because interestsManager stays null until injectMembers
            // fills it.
            injectMembers();
            interestsManager.attachView(this);
        }
    }

    private void injectMembers() {
        ((AppController)activity.getApplication()).getAppComponent().inject(this);
    }



    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is
     * inflated.
     */
    public class CategoryViewHolder{
        TextView titleView;
        TextView doctorsView;
        TextView videosView;
        TextView interestView;
        HorizontalScrollView scrollView;
        public SimpleDraweeView thumbnailView;
        public SimpleDraweeView iconView;
        LinearLayout itemsLayout;
        Button setInterestButton;
    }

    @Override
    public int getCount() {
        // A null categories list is caught here and counts as zero rows.
        int count = 0;
        try {
            count = categories.size();
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Activity.getDrawable(int), used for the placeholder, needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CategoryViewHolder viewHolder;
        if(view==null){
            inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with no parent, so it has no layout params from the list.
            view = inflater.inflate(R.layout.category_item,null);
            viewHolder = new CategoryViewHolder();
            viewHolder.titleView = (TextView)view.findViewById(R.id.categoryTitle);
            viewHolder.doctorsView = (TextView)view.findViewById(R.id.noOfDoctors);
            viewHolder.videosView = (TextView)view.findViewById(R.id.noOfVideos);
            // interestView and setInterestButton are looked up from the same id, so they refer to
            // one widget, seen as a TextView and as a Button.
            viewHolder.interestView=(TextView)view.findViewById((R.id.setInterest));
            viewHolder.titleView.setTypeface(typeface);
            viewHolder.doctorsView.setTypeface(typeface);
            viewHolder.videosView.setTypeface(typeface);
            viewHolder.interestView.setTypeface(typeface);
            viewHolder.scrollView = (HorizontalScrollView) view.findViewById(R.id.scScrollView);
            viewHolder.itemsLayout = (LinearLayout) view.findViewById(R.id.scLinearLayout);
            viewHolder.setInterestButton = (Button) view.findViewById(R.id.setInterest);
            viewHolder.thumbnailView = (SimpleDraweeView)view.findViewById(R.id.videoThumbnail);
            viewHolder.iconView = (SimpleDraweeView)view.findViewById(R.id.iconCat);
            view.setTag(viewHolder);
        }else{
            viewHolder = (CategoryViewHolder) view.getTag();
        }
        // A category with no display entry throws inside the try. The counts and images are then
        // cleared in the catch, so a recycled view does not show the previous category.
        if(categoriesDisplay!=null ){
           try {
               ArrayList<CategoriesDisplay> categoriesDisplays = categoriesDisplay.get(this.categories.get(position).mCID);
               // Every entry writes to the same views, so when a category has several entries the
               // last one is what shows.
               for (int i=0; i<categoriesDisplays.size(); i++){
                   String noOfVideos = categoriesDisplays.get(i).mCDNoOfVideosDisplay;
                   String noOfDoctors = categoriesDisplays.get(i).mCDNoOfDoctorsDisplay;
                   viewHolder.videosView.setText(noOfVideos);
                   viewHolder.doctorsView.setText(noOfDoctors);
                   // The button is tagged with the category id in both the normal path and the
                   // catch path.
                   viewHolder.setInterestButton.setTag(categories.get(position).mCID);

                   // The display path is appended to a fixed host prefix, with spaces encoded. For
                   // example "/img/heart care.png" becomes ".../img/heart%20care.png".
                   Uri imageUri = Uri.parse("https://app.example" + categoriesDisplays.get(i).mCDImageDisplay.replace(" ", "%20"));

                   viewHolder.thumbnailView.setImageURI(imageUri);
                   // A fresh hierarchy is built on each bind, with a 300 ms fade and the loading
                   // icon as placeholder, before the controller is set.
                   GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(this.activity.getResources())
                           .setFadeDuration(300)
                           .setPlaceholderImage(this.activity.getDrawable(R.drawable.loading_icon))
                           .build();
                   viewHolder.iconView.setHierarchy(hierarchy);
                   Uri uriSubIconImage = Uri.parse("https://app.example" + categoriesDisplays.get(i).mCDSubImageDisplay.replace(" ", "%20"));
                   // The icon is loaded through a controller so that the placeholder hierarchy
                   // just set stays in place while the image loads.
                   AbstractDraweeController lowResController = Fresco.newDraweeControllerBuilder()
                           .setUri(uriSubIconImage)
                           .build();
                   viewHolder.iconView.setController(lowResController);
               }
           }catch (Exception ex){
               viewHolder.videosView.setText("");
               viewHolder.doctorsView.setText("");
               viewHolder.setInterestButton.setTag(categories.get(position).mCID);
               viewHolder.thumbnailView.setImageURI((Uri) null);
               viewHolder.iconView.setController(null);
               ex.printStackTrace();
           }
        }
        // The title is set outside the display block, so it shows even when display data is
        // missing or fails.
        viewHolder.titleView.setText(this.categories.get(position).mCName);

        subcategoryView = new SubcategoryView(this.activity);

        if(subcategories!=null){
            try {
                // The strip is cleared first, otherwise a recycled row would keep its old tiles
                // and add new ones after them.
                viewHolder.itemsLayout.removeAllViews();
                // A missing key passes null, and buildSubcategoryViews returns an empty layout for
                // that.
                viewHolder.itemsLayout.addView(subcategoryView.buildSubcategoryViews(subcategories.get(this.categories.get(position).mCID),typeface,this.categories.get(position).mCID,this.categories.get(position).mCName));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // The listener is replaced on each bind and captures the final position, so a recycled row
        // opens the dialog for the category it now shows.
        viewHolder.setInterestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // A category with no subcategory list passes null, and the dialog method does
                    // nothing.
                    showSubCategoryDialog(subcategories.get(categories.get(position).mCID),categories.get(position).mCID,categories.get(position).mCName);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });
        return view;
    }


    /**
     * Builds the interest dialog for one category, with a grid adapter holding the category's id
     * and name.
     */
    private void showSubCategoryDialog(ArrayList<Subcategories> subcategories,String cID,String catName){
        if(subcategories!=null) {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.layout_sub_category_dialog);

            TextView headerSubcategory = dialog.findViewById(R.id.headerSubCatDialog);
            final Button done = dialog.findViewById(R.id.done);
            headerSubcategory.setTypeface(typeface);
            done.setTypeface(typeface);
            done.setTag(cID);
            // The grid adapter is built and the dialog shown inside the loop, so an empty list
            // leaves the dialog unshown and subCategoryAdapter unchanged.
            for (int i = 0; i < subcategories.size(); i++) {
                GridView gridView=(GridView) dialog.findViewById(R.id.gridview);
                subCategoryAdapter =new InterestGridAdapter(activity, subcategories,cID,catName);
                gridView.setAdapter(subCategoryAdapter);
                dialog.show();
            }

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // only save when the selection changed
                    if (!subCategoryAdapter.originalSelectedIds.equals(subCategoryAdapter.selectedIds)) {
                        // The presenter takes over from here. This adapter's requestSetPrefs and
                        // onPreferencesSaved are its SetPrefsView callbacks.
                        interestsManager.savePreferences();
                    }
                    // The dialog is dismissed whether or not a save was started.
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Left empty; it exists so that EventBus registration in the constructor succeeds.
     */
    @Subscribe
    public void onEvent(in.drarerio.user.event.EventMessage event) {

    }

    @Override
    public rx.Observable<SetPrefsResp> requestSetPrefs() {

        // putIdsArray merges the selected ids for the dialog's category into the saved JSON. A
        // null result keeps the previous JSON unchanged.
        JSONObject tempJson = interestsManager.putIdsArray(preferencesJson, subCategoryAdapter.categoryId, subCategoryAdapter.selectedIds);
        if (tempJson !=null){
            preferencesJson = tempJson;
        }

        // The merged JSON is sent as a string, together with the user id and the device's Android
        // id.
        return prefsApi.setPrefs("47",AppConstants.getUserId(activity), AppConstants.getAndroidId(activity), preferencesJson.toString());
    }
    @Override
    public void onPreferencesSaved(SetPrefsResp response) {
        // A response with a false status changes nothing, and no toast or event follows.
        if (response.status){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("prefsDigest", response.preferences);
            editor.putString(PrefKeys.NEW_DISCOVER_DIGEST, response.discover);
            // Stores the merged JSON after passing it through HealthFeedFragment.formatIds, so the
            // next constructor call parses the updated interests.
            editor.putString(PrefKeys.SAVED_INTERESTS, HealthFeedFragment.formatIds(preferencesJson.toString()));
            editor.putBoolean("preferencesChanged", true);
            // commit writes synchronously, so the saved values are on disk before the toast and
            // before the FlagHolder event reaches its subscribers.
            editor.commit();
            Toast.makeText(activity, "Your healthtube is refreshed!", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new in.drarerio.user.event.FlagHolder(true));
        }
    }
    /**
     * Errors and progress hiding are ignored, so a failed save gives the user no feedback.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void hideProgress() {
    }
}
