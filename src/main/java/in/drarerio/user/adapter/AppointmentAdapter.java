/*
 * Feeds a list widget with one row per appointment, in the map's insertion order, showing patient
 * name, clinic, formatted date and time, doctor, a colored status label and a cancel link. Rows
 * are recycled through a ViewHolder kept in each row view's tag, so every bind must reset whatever
 * a previous appointment may have changed. Tapping cancel posts a CancelAppointmentEvent carrying
 * the appointment id on the default EventBus, so the cancellation itself is handled by whichever
 * subscriber receives it.
 */
package in.drarerio.user.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.drarerio.user.R;
import in.drarerio.user.event.CancelAppointmentEvent;
import in.drarerio.user.model.Appointment;
import in.drarerio.user.utils.AnalyticsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

public class AppointmentAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    public LinkedHashMap<String, Appointment> appointments;
    Typeface typeface;
    /**
     * Role codes matched against role; only providerRole changes behavior, by hiding the cancel
     * link.
     */
    public static String userRole = "u";
    public static String providerRole = "p";

    /**
     * Set by the constructor and compared with providerRole on every bind.
     */
    public String role = "";

    String filter = "";

    public AppointmentAdapter(Context context, LinkedHashMap<String, Appointment> data, Typeface typeface, String role) {
        this.context = context;
        this.appointments = data;
        this.inflater = LayoutInflater.from(this.context);
        this.typeface = typeface;
        this.role = role;


    }

    @Override
    public int getCount() {
        return appointments.size();
    }

    @Override
    public Object getItem(int position) {
        return getAppointment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is only filled when a row is inflated; for a recycled row it is replaced
        // by the one stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_appnt_row, null);
            holder.clinicName = (TextView) convertView.findViewById(R.id.clinicName);
            holder.clinicName.setTypeface(typeface);
            holder.dateTime = (TextView) convertView.findViewById(R.id.dateTime);
            holder.dateTime.setTypeface(typeface);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.userName.setTypeface(typeface);
            holder.displayDateTime = (TextView) convertView.findViewById(R.id.dispdateTime);
            holder.displayDateTime.setTypeface(typeface, Typeface.BOLD);
            holder.doctorName = (TextView) convertView.findViewById(R.id.docName);
            holder.doctorName.setTypeface(typeface);
            holder.statusText = (TextView) convertView.findViewById(R.id.statusText);
            holder.statusText.setTypeface(typeface);
            // Captured before any status color is applied, so status -1 can restore the layout's
            // original colors on a recycled row that last showed another status.
            holder.defaultStatusColors = holder.statusText.getTextColors();
            holder.cancelText = (TextView) convertView.findViewById(R.id.cancelText);
            holder.cancelText.setTypeface(typeface);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If userProfile is null the field access throws, and the catch falls back to the
        // appointment's own name getters.
        try {
            if (getAppointment(position).userProfile.firstName != null) {
                holder.userName.setText(getAppointment(position).userProfile.firstName + " " + getAppointment(position).userProfile.lastName);
            } else {
                holder.userName.setText(getAppointment(position).getFirstName() + " " + getAppointment(position).getLastName());
            }
        } catch (Exception ex) {
            holder.userName.setText(getAppointment(position).getFirstName() + " " + getAppointment(position).getLastName());
        }

        holder.clinicName.setText(getAppointment(position).clinicNameArea);

        holder.displayDateTime.setText(getAppointment(position).displayDateTime);

        String date = getAppointment(position).date;
        String time = getAppointment(position).time;


        // The input pattern expects a date and a 24-hour time joined by one space; the output uses
        // a 12-hour clock with a marker, so "14:30:00" renders as "02:30 PM".
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, MMM d yyyy hh:mm aaa");


        try {
            Date apptDate = inputFormat.parse(date + " " + time);
            holder.dateTime.setText(outputFormat.format(apptDate));
        } catch (ParseException e) {
            // On a parse failure the raw date and time are shown unformatted, joined by a space.
            e.printStackTrace();
            holder.dateTime.setText(getAppointment(position).date + " " + getAppointment(position).time);

        }

        // Values outside -1 to 2 leave the label's text and color as the recycled row last had
        // them.
        switch (getAppointment(position).appStatus) {
            case -1:
                holder.statusText.setText("Status Unknown");
                holder.statusText.setTextColor(holder.defaultStatusColors);
                break;
            case 0:
                holder.statusText.setText("Confirmed");
                holder.statusText.setTextColor(Color.parseColor("#81c639"));
                break;
            case 1:
                holder.statusText.setText("Canceled");
                holder.statusText.setTextColor(Color.parseColor("#c0392b"));
                holder.cancelText.setVisibility(View.GONE);
                break;
            case 2:
                holder.statusText.setText("Processing");
                holder.statusText.setTextColor(Color.parseColor("#f39c12"));
                break;

        }

        String id = getAppointment(position).id;
        // The id travels in the view's tag so the listener reads it at click time rather than from
        // a captured position.
        holder.cancelText.setTag(getAppointment(position).id);
        System.out.print(getAppointment(position));
        holder.cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    AnalyticsUtil.sendEvent("Appointments","Click","Cancel", 1L);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CancelAppointmentEvent(view.getTag().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Visibility is set on every bind so a row hidden for a canceled appointment shows the
        // link again when reused; canceled appointments and the provider role hide it.
        if (getAppointment(position).appStatus == 1) {
            holder.cancelText.setVisibility(View.GONE);
        }
        else {
            if (role.equals(providerRole)) {
                holder.cancelText.setVisibility(View.GONE);
            } else {
                holder.cancelText.setVisibility(View.VISIBLE);
                holder.cancelText.setText("Cancel");
            }
        }


        holder.doctorName.setText(getAppointment(position).doctorName);


        return convertView;
    }

    /**
     * Copies all map values into a new array on each call, so every lookup costs time proportional
     * to the map size; positions outside 0 to getCount()-1 throw ArrayIndexOutOfBoundsException.
     */
    public Appointment getAppointment(int position) {
        return (Appointment) appointments.values().toArray()[position];
    }

    /**
     * Caches a row's views, plus the status label's original colors, to skip repeated findViewById
     * calls.
     */
    public class ViewHolder {
        TextView clinicName;
        TextView dateTime;
        TextView userName;
        TextView displayDateTime;
        TextView doctorName;
        TextView statusText;
        TextView cancelText;
        ColorStateList defaultStatusColors;
    }


}
