/*
 * Builds a horizontal strip of subcategory tiles, each with an image and a name, and acts as the
 * click listener for every tile. Each tile's tag packs category id, subcategory id, index,
 * category name and subcategory name into one comma-joined string. onClick splits that string to
 * start ListingActivity for a result from the hosting BaseActivity, passing the ids, the index and
 * the activity's countsResponse.
 */
package in.drarerio.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.drarerio.user.R;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.listing.view.ListingActivity;
import in.drarerio.user.model.Subcategories;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.database.AppDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubcategoryView implements View.OnClickListener {

    Context context;
    AppDataStore localStore;
    SharedPreferences prefs;
    public List<String> selectedIds = new ArrayList<>();
    /**
     * Overwritten for each tile built. onClick finds the tapped tile's own selector instead of
     * using this field.
     */
    LinearLayout selectorView;
    String className;

    public SubcategoryView(Context context){
        this.context = context;
        this.localStore = new AppDataStore(this.context);
        className = this.context.getClass().getSimpleName();
        this.prefs = context.getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public View buildSubcategoryViews(ArrayList<Subcategories> subcategories,Typeface typeface,String ccID,String cName){

        // A new LinearLayout is horizontal by default, so the tiles line up in a row.
        LinearLayout linearLayout = new LinearLayout(this.context);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService
                (Activity.LAYOUT_INFLATER_SERVICE);
        // A null list returns an empty layout, which CategoryAdapter still adds to its row.
        if(subcategories!=null) {
            for (int i = 0; i < subcategories.size(); i++) {
                View view = inflater.inflate(R.layout.subcategory_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.scImageview);
                selectorView = (LinearLayout) view.findViewById(R.id.selector);
                TextView textView = (TextView) view.findViewById(R.id.scTextview);
                String dName = subcategories.get(i).mSCDispName;
                String imgUrl = subcategories.get(i).mSCDispImgURL;
                String sub_catId = subcategories.get(i).mSCID;
                // The image path is appended to a fixed host prefix as it is, without encoding
                // spaces.
                imgUrl = "https://app.example" + imgUrl;
                textView.setTypeface(typeface);
                textView.setText(dName);
                Uri uri = Uri.parse(imgUrl);
                imageView.setImageURI(uri);
                linearLayout.addView(view);
                // tag: category id, subcategory id, position, category name, subcategory name
                view.setTag(ccID + "," + subcategories.get(i).mSCID+","+i + "," + cName + "," + subcategories.get(i).mSCName);
                // One listener instance serves every tile, and it tells them apart by the tag.
                view.setOnClickListener(this);
            }
        }
        return linearLayout;
    }

    @Override
    public void onClick(View view) {
        final LinearLayout selectorView = (LinearLayout) view.findViewById(R.id.selector);
        // The tapped tile's selector is shown for 400 ms, then hidden by a delayed runnable.
        selectorView.setVisibility(View.VISIBLE);
        selectorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectorView.setVisibility(View.GONE);
            }
        },400);
        // For example the tag "5,12,0,Heart,Cardio" gives cid "5", scid "12", selectedSubcat 0 and
        // the analytics label "DiscoverCardio". A comma inside either name would shift these
        // fields.
        final List<String> tag = Arrays.asList(view.getTag().toString().split("\\,"));
        Intent intent = new Intent(this.context,ListingActivity.class);
        intent.putExtra("cid",tag.get(0));
        intent.putExtra("scid",tag.get(1));
        // parseInt always succeeds here, because the third field is the loop index written in
        // buildSubcategoryViews.
        intent.putExtra("selectedSubcat", Integer.parseInt(tag.get(2)));
        try {
            // An analytics failure is caught so the listing still opens.
            AnalyticsUtil.sendEvent("Discover", "Selectany", "Discover" + tag.get(4), 1L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both this cast and the one below need the strip's context to be a BaseActivity, and the
        // result for request code 13 goes to that activity.
        intent.putExtra("countsResponse", ((BaseActivity)this.context).countsResponse);
        ((BaseActivity)this.context).startActivityForResult(intent, 13);
    }
}
