/*
 * Fills the navigation drawer rows from a list of items, each with a title and an icon. Inflated
 * rows are reused through a holder stored in the view's tag. Row 1 can show a blinking "Live"
 * badge, driven by a boolean stored in shared preferences.
 */
package in.drarerio.user.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.drarerio.user.R;
import in.drarerio.user.model.NavDrawerItem;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.Collections;
import java.util.List;

public class NavDrawerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;

    /**
     * The empty default is replaced by the list passed to the constructor.
     */
    List<NavDrawerItem> items = Collections.emptyList();

    Typeface typeface;

    public NavDrawerAdapter(Context context, List<NavDrawerItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        // The font is loaded once here and shared by every row.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports one row per item, and none when the item list is empty.
        int count = 0;
        if (this.items.size() > 0) {
            count = this.items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they change if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This new holder is thrown away when a recycled view brings its own.
        NavItemHolder holder = new NavItemHolder();

        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            // With a null parent, the layout parameters of the row layout's root are not applied.
            convertView = inflater.inflate(R.layout.drawer_list_item, null);

            // initialize the views
            holder.label = (TextView) convertView.findViewById(R.id.listText);
            holder.label.setTypeface(this.typeface);
            // The theme color is parsed on each inflate. Color.parseColor throws
            // IllegalArgumentException if the string is not a valid color.
            holder.label.setTextColor(Color.parseColor(AppConstants.THEME_COLOR));
            holder.icon = (ImageView) convertView.findViewById(R.id.listImage);
            holder.countView = (TextView) convertView.findViewById(R.id.textNoficationCount);
            holder.countView.setTypeface(this.typeface);

            convertView.setTag(holder);
        } else {
            // recycle the already inflated view
            holder = (NavItemHolder) convertView.getTag();
        }

        NavDrawerItem current = items.get(position);
        holder.label.setText(current.getTitle());

        holder.icon.setImageResource(current.imageID);

        // Only row 1 reads the "isLive" preference. When it is false the badge is left as laid
        // out. Every other row hides the count view, and row 1 makes it visible again when live.
        if (position == 1) {
            SharedPreferences sp = context.getSharedPreferences(PrefKeys.PREFERENCES_NAME, Context.MODE_PRIVATE);
            boolean isLive = sp.getBoolean(PrefKeys.IS_LIVE, false);
            if (isLive) {
                // The alpha goes from 0 to 1 over 800 ms and then reverses, repeating forever, so
                // the badge fades in and out after a 20 ms start offset.
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(800); //You can manage the blinking time with this parameter
                anim.setStartOffset(20);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);

                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setBackgroundColor(Color.parseColor("#ff0000"));
                holder.countView.setPadding(5, 3, 5, 3);
                holder.countView.setText("Live");
                holder.countView.setTextColor(Color.parseColor("#ffffff"));
                holder.countView.startAnimation(anim);
            }
        } else {
            holder.countView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class NavItemHolder {
        TextView label;
        TextView countView;
        ImageView icon;
    }

}
