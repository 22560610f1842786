/*
 * Shows a list of tag names, reusing convertView and keeping a TagViewHolder in each view's tag.
 * An empty tag list still reports one row, which is inflated without a name.
 */
package in.drarerio.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import in.drarerio.user.R;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.model.TagObject;

import java.util.ArrayList;

public class TagListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<TagObject> tags;

    public TagListAdapter(Activity activity, ArrayList<TagObject> tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // An empty list reports one placeholder row; getItem(0) would then throw
        // IndexOutOfBoundsException, so callers must not fetch an item in that case.
        if (tags.size() > 0) {
            return tags.size();
        } else
            return 1;
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder = new TagViewHolder();
        ContentDatabase contentDatabase = new ContentDatabase(activity);
        contentDatabase.open();
        ArrayList<String> followedSubcategories = new ArrayList<String>();
        // The inflater is created on the first call and kept for later calls.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a newly inflated view gets the font and a new holder; a reused view gets its holder
        // back from the tag, so the font asset loads once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tag_list_item, null);
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNova-Reg.otf");
            holder.tagNameView = (TextView) convertView.findViewById(R.id.tagName);
            holder.tagNameView.setTypeface(typeface);
            holder.followButton = (Button)convertView.findViewById(R.id.followButton);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        // With an empty list, the single placeholder row keeps the text from its layout.
        if (tags.size() > 0) {
            TagObject object = tags.get(position);
            holder.tagNameView.setText(object.getTagName());
        }
        return convertView;
    }


    public static class TagViewHolder {
        public TextView tagNameView;
        public Button followButton;
    }
}
