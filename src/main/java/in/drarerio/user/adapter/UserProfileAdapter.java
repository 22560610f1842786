/*
 * Shows each profile as a centered text chip, in the map's insertion order. Tapping a chip marks
 * that profile selected and every other one not selected, redraws the list and posts a
 * ProfileHolder event with the chosen profile. A new TextView is built on every getView call, and
 * convertView is never reused.
 */
package in.drarerio.user.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.drarerio.user.R;
import in.drarerio.user.event.ProfileHolder;
import in.drarerio.user.model.UserProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class UserProfileAdapter extends BaseAdapter {

    Activity activity;
    /**
     * The constructor replaces this empty map with the caller's own.
     */
    LinkedHashMap<String, UserProfile> profiles = new LinkedHashMap<>();
    UserProfileAdapter adapter;
    Typeface typeface;
    ArrayList<String> profileIds;

    public UserProfileAdapter(Activity activity, LinkedHashMap<String, UserProfile> profiles, ArrayList<String> profileIds, Typeface typeface) {
        this.activity = activity;
        this.profiles = profiles;
        this.typeface = typeface;
        this.profileIds = profileIds;
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public Object getItem(int position) {
        return getProfile(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holds this adapter so the click listener can call notifyDataSetChanged.
        adapter = this;
        TextView textView = new TextView(activity);
        textView.setTextSize(18);
        if (!getProfile(position).lastName.equals("")) {
            // When the last name is not empty, only its first letter is shown, followed by "...".
            // For example, first name "A" and last name "Bcd" show as "A B...".
            textView.setText(getProfile(position).firstName + " " + getProfile(position).lastName.substring(0, 1) + "...");
        } else {
            textView.setText(getProfile(position).firstName);
        }
        // The tag holds the profile's ppid, which the click handler uses as the map key.
        textView.setTag(getProfile(position).ppid);
        textView.setTypeface(typeface);
        textView.setGravity(Gravity.CENTER);
        if (getProfile(position).selected) {
            textView.setBackgroundResource(R.drawable.blue_solid_bg);
            textView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            textView.setTextColor(Color.parseColor("#aaaaaa"));
            textView.setBackgroundResource(R.drawable.white_solid_grey_border);
        }
        // Selecting a profile deselects all others and announces the choice
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Putting each profile back under its ppid keeps its place when the map is keyed
                // by ppid, so the row order does not change.
                for (int i = 0; i < profiles.size(); i++) {
                    UserProfile profile = getProfile(i);
                    profile.selected = false;
                    profiles.put(profile.ppid, profile);
                }
                // The lookup by tag only finds the profile if the map's key for it equals its
                // ppid.
                UserProfile profile = profiles.get(v.getTag());
                profile.selected = true;
                profiles.put(profile.ppid, profile);

                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new ProfileHolder(profiles.get(v.getTag())));
            }
        });
        return textView;
    }

    private UserProfile getProfile(int position) {
        // Copies all values into a new array on each call, and a position out of range throws
        // ArrayIndexOutOfBoundsException.
        return (UserProfile) profiles.values().toArray()[position];
    }

}
