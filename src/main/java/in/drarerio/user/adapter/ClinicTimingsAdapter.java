/*
 * Lists clinic opening hours as one row per weekday that has entries in the timings map. The
 * constructor loads the week's day names from a string array resource and keeps, in resource
 * order, only the names present as keys; getCount, getItem and getView all index into that
 * filtered list. Each row shows the upper-cased day name followed by one TextView per time string,
 * rebuilt on every bind.
 */
package in.drarerio.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.drarerio.user.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ClinicTimingsAdapter extends BaseAdapter {

    Typeface typeface;

    LinkedHashMap<String, String[]> timings = new LinkedHashMap<String, String[]>();


    ArrayList<String> availableDays = new ArrayList<String>();

    private LayoutInflater inflater = null;
    private Context context;
    String[] days;

    public ClinicTimingsAdapter(Context context, LinkedHashMap<String, String[]> timings) {
        this.timings = timings;
        this.context = context;
        // Must be loaded before populateDays, which iterates over it.
        days = this.context.getResources().getStringArray(R.array.days);
        populateDays();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Collects, in week order, the days that have timings.
    private void populateDays() {
        int i = 0;
        // Keys are matched exactly against the resource names, so a key differing in case or
        // spelling never appears.
        while (i < days.length) {
            try {
                if (this.timings.containsKey(days[i]))
                    availableDays.add(days[i]);
            } catch (Exception e) {
            }

            i++;
        }
    }

    @Override
    public int getCount() {

        try {

            return availableDays.size();
        } catch (Exception e) {

        }

        return 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns that day's array of time strings.
        return timings.get(availableDays.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Re-obtains the inflater if it is null before inflating.
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.clinic_timings_item, null);
            holder = new ViewHolder();
            holder.dayName = (TextView) convertView.findViewById(R.id.monText);
            holder.timingsLayout = (LinearLayout) convertView.findViewById(R.id.timingsLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The font is loaded from assets anew on every bind.
        typeface =  Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        holder.dayName.setText(availableDays.get(position).toUpperCase());
        holder.dayName.setTypeface(typeface);
        String[] time = timings.get(availableDays.get(position));

        // Cleared first because a recycled row still holds the previous day's TextViews.
        holder.timingsLayout.removeAllViews();
        for (int i = 0; i<time.length;i++) {
            TextView tv = new TextView(context);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTypeface(typeface);
            tv.setTextSize(16);
            // Trims a single leading space: " 9 AM" becomes "9 AM", while two leading spaces leave
            // one.
            if (time[i].startsWith(" "))
                tv.setText(time[i].substring(1));
            else
                tv.setText(time[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first slot sits flush; each later slot gets a 25-pixel top margin to separate it
            // from the one above.
            if (i==0)
                params.setMargins(0, 0, 0, 0);
            else
                params.setMargins(0, 25, 0, 0);
            holder.timingsLayout.addView(tv,params);
        }



        return convertView;
    }

    /**
     * Holds a row's day label and the container that receives the time TextViews.
     */
    public static class ViewHolder {
        TextView dayName;
        LinearLayout timingsLayout;
    }
}
