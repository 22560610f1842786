/*
 * Fills one list row per clinic location, showing "hospital, area, city" above the location's
 * timings text. The list passed to the constructor is used as given: getCount and getView read it
 * directly, so the row count and contents follow that list. The given typeface is applied to both
 * text views once, when a row view is first inflated.
 */
package in.drarerio.user.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.drarerio.user.R;
import in.drarerio.user.model.ClinicLocationObject;

import java.util.ArrayList;

/**
 * Rows follow the order of the locations list; the item ID is the position.
 */
public class ClinicLocationAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<ClinicLocationObject> locations;
    private LayoutInflater inflater = null;
    Typeface typeface;

    public ClinicLocationAdapter(Activity activity, ArrayList<ClinicLocationObject> locations, Typeface typeface) {
        this.activity = activity;
        this.locations = locations;
        this.typeface = typeface;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationViewHolder holder;
        if (inflater == null) inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_clinic_location, null);
            holder = new LocationViewHolder();
            holder.nameView = convertView.findViewById(R.id.name);
            holder.timingsView = convertView.findViewById(R.id.timings);
            holder.nameView.setTypeface(typeface);
            holder.timingsView.setTypeface(typeface);
            convertView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();
        }
        ClinicLocationObject locationObject  = locations.get(position);
        String mName = locationObject.mHospitalName + ", " + locationObject.mAreaName + ", " + locationObject.mCity;
        holder.nameView.setText(mName);
        holder.timingsView.setText(locationObject.mTimings);
        return convertView;
    }

    /**
     * Static, since it only caches the two text views and needs nothing from the adapter.
     */
    public static class LocationViewHolder{
        TextView nameView;
        TextView timingsView;
    }

}
