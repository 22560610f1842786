/*
 * Renders one list row per clinic of a single doctor: name, address, fee, today's or tomorrow's
 * hours, a small map, and buttons to book, view all timings, or open a full map. getView reads the
 * clinic at a position from the insertion-ordered clinics map and its day-to-slots table from
 * timingsByClinic, keyed by the clinic ID as a string. Click handlers find their clinic again
 * through the ID stored as a view tag. Each ClinicViewHolder keeps its GoogleMap once loaded, so
 * later rows bound to the same recycled view redraw the marker without waiting for the map again.
 */
package in.drarerio.user.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.drarerio.user.R;
import in.drarerio.user.bookAppointment.view.BookAppointmentActivity;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.doctorProfile.view.MapActivity;
import in.drarerio.user.model.ClinicObject;
import in.drarerio.user.model.DoctorObject;
import in.drarerio.user.utils.AnalyticsUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Binds clinic rows for one doctor; the doctor's ID and details are copied into every booking
 * intent.
 */
public class ClinicAdapter extends BaseAdapter {

    /**
     * Row order is the map's insertion order, since getClinic indexes into its values.
     */
    public LinkedHashMap<String, ClinicObject> clinics = new LinkedHashMap<>();
    public Context context;
    int doctorId;
    /**
     * Outer key is "" + clinic ID; each inner map goes from a lower-case weekday name to a
     * String[] of slot strings like "10:00 AM - 1:00 PM".
     */
    LinkedHashMap<String, LinkedHashMap> timingsByClinic = new LinkedHashMap<>();
    private LayoutInflater inflater;
    AppDataStore helper;
    Typeface typeface;
    DoctorObject doctor;
    /**
     * Set at the start of each getView call and read by the rest of that call; the click handlers
     * do not use it and use view tags instead.
     */
    ClinicObject currentClinic;

    public ClinicAdapter(Context mContext, LinkedHashMap<String, ClinicObject> clinics, int doctorId, LinkedHashMap<String, LinkedHashMap> timingsByClinic, DoctorObject doctor) {
        context = mContext;
        this.clinics = clinics;
        this.doctorId = doctorId;
        this.timingsByClinic = timingsByClinic;
        this.doctor = doctor;
        // The field is always null when the constructor runs, so this always fetches the inflater;
        // getView repeats the check before inflating.
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        helper = new AppDataStore(context);
        // The font is loaded once here and applied to every text view of each row in getView.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
    }

    @Override
    public int getCount() {
        // Returns the map size, or 0 when reading it throws, for example if clinics is null.
        int count = 0;
        try {
            if (clinics.size() > 0)
                count = clinics.size();
        } catch (Exception e) {
        }

        return count;

    }

    @Override
    public Object getItem(int position) {
        return getClinic(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs follow row order and are not stable clinic IDs.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Bound before any view work so both the fresh-inflate branch and the recycled branch tag
        // views with this row's clinic.
        currentClinic = getClinic(position);
        ClinicViewHolder holder;

        if (inflater == null) inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled convertView keeps its holder in its tag, so the findViewById lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.clinic_item, null);
            holder = new ClinicViewHolder();
            holder.bookButton = convertView.findViewById(R.id.bookButtonDoc);
            holder.viewAllContainer = convertView.findViewById(R.id.viewAllLayout);
            holder.clinicName = convertView.findViewById(R.id.profileClinicName);
            holder.clinicImage = convertView.findViewById(R.id.cinicImage);
            holder.addressLine1View = convertView.findViewById(R.id.addressName1);
            holder.addressLine2View = convertView.findViewById(R.id.addressName2);
            holder.feesView = convertView.findViewById(R.id.cost);
            holder.availableTodayView = convertView.findViewById(R.id.availableToday);
            holder.todayTimeView = (TextView) convertView.findViewById(R.id.todayTime);
            holder.viewAllTimesView = convertView.findViewById(R.id.viewAllClinicTimes);
            holder.divider = convertView.findViewById(R.id.itemDivider);
            holder.mapLayout = convertView.findViewById(R.id.mapClickable);
            holder.viewAllTimesView.setTag(currentClinic.getID());
            holder.mapLayout.setTag(currentClinic.getID());
            holder.bookButton.setTag(currentClinic.getID());

            holder.mapView = convertView.findViewById(R.id.map);
            holder.mapView.setTag(currentClinic.getID());
            holder.clickLayout = convertView.findViewById(R.id.click);
            holder.clickLayout.setTag(currentClinic.getID());
            holder.noMapText = convertView.findViewById(R.id.noMapTextView);
            holder.viewAllButton = convertView.findViewById(R.id.viewAllLayout);
            holder.mapDivider = convertView.findViewById(R.id.dividerMap);

            // The holder, including its GoogleMap once ready, travels with the view when the list
            // recycles it.
            convertView.setTag(holder);
        } else {
            holder = (ClinicViewHolder) convertView.getTag();
        }

        // With no clinics the row is hidden, though getCount returns 0 in that case and so no rows
        // are requested.
        if (clinics.size() > 0) {

            try {
                // Spaces in the logo path are percent-encoded before parsing, so "a b.png" becomes
                // "a%20b.png".
                Uri uriClinic = Uri.parse("https://media.example" + currentClinic.getHospitalLogo().replace(" ", "%20"));
                holder.clinicImage.setImageURI(uriClinic);

                String clinicDetail = currentClinic.getHospitalName() + "," + currentClinic.getAreaName();
                holder.clinicName.setText(clinicDetail);
                // An empty address line is hidden rather than left as a blank gap; a recycled row
                // must be shown again, hence VISIBLE in the other branch.
                if (!currentClinic.getAddressLine1().equals("")) {
                    holder.addressLine1View.setText(currentClinic.getAddressLine1());
                    holder.addressLine1View.setVisibility(View.VISIBLE);
                } else {
                    holder.addressLine1View.setVisibility(View.GONE);
                }
                if (!currentClinic.getAddressLine2().equals("")) {
                    holder.addressLine2View.setText(currentClinic.getAddressLine2());
                    holder.addressLine2View.setVisibility(View.VISIBLE);
                } else {
                    holder.addressLine2View.setVisibility(View.GONE);
                }
                // A fee of exactly "0" shows as "NA"; any other string is shown as it is.
                if (!currentClinic.getFees().equals("0"))
                    holder.feesView.setText(currentClinic.getFees());
                else
                    holder.feesView.setText("NA");

                holder.clinicName.setTypeface(typeface);
                holder.addressLine1View.setTypeface(typeface);
                holder.addressLine2View.setTypeface(typeface);
                holder.feesView.setTypeface(typeface);
                holder.availableTodayView.setTypeface(typeface);
                holder.todayTimeView.setTypeface(typeface);
                holder.viewAllTimesView.setTypeface(typeface);
                holder.timings = currentClinic.getTimings();
                holder.noMapText.setTypeface(typeface);

                if (holder.addressLine1View.length() == 0) {
                    holder.addressLine1View.setVisibility(View.GONE);
                } else if (holder.addressLine2View.length() == 0) {
                    holder.addressLine2View.setVisibility(View.GONE);
                }


                // Tags are set again on every bind because the ones set at inflation belong to
                // whichever clinic first used this view; the click handlers rely on these IDs.
                holder.viewAllButton.setTag(currentClinic.getID());
                holder.viewAllTimesView.setTag(currentClinic.getID());
                holder.mapLayout.setTag(currentClinic.getID());
                holder.bookButton.setTag(currentClinic.getID());
                holder.clickLayout.setTag(currentClinic.getID());

                // Weekday names come from the device locale and are lower-cased to match the keys
                // of the timing maps.
                Calendar cal = Calendar.getInstance();
                String dayName = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                cal.add(Calendar.DATE, 1);
                String nextDay = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());


                // True when the end of today's last slot has already passed
                boolean isTimingsCrossed = false;
                // Decides whether today's last slot has ended; if today has no slots the flag
                // stays false.
                if (timingsByClinic.get("" + currentClinic.getID()).containsKey(dayName.toLowerCase())) {
                    try {
                        String[] todayTimings = (String[]) timingsByClinic.get("" + currentClinic.getID()).get(dayName.toLowerCase());
                        // Only the last slot matters, and only its end time: "5:00 PM - 8:30 PM"
                        // splits to "8:30 PM", then to ["8", "30 PM"].
                        String lastTiming = todayTimings[todayTimings.length - 1];
                        String[] time = lastTiming.split(" - ");
                        time = time[1].split(":");
                        Date d = new Date();

                        // Converts the end hour to 24-hour form: "8" with "PM" becomes 20, while
                        // "12 PM" keeps 12.
                        if (time[1].endsWith("PM") && Integer.parseInt(time[0]) != 12) {
                            int hrs = Integer.parseInt(time[0]) + 12;
                            time[0] = "" + hrs;
                        }

                        // Today's date with the slot's end hour and minute; for "30 PM" the suffix
                        // and spaces are stripped, leaving 30. Seconds keep the current value.
                        d.setHours(Integer.parseInt(time[0]));
                        d.setMinutes(Integer.parseInt(time[1].replace("PM", "").replace("AM", "").replace("\"", "").replace(" ", "")));
                        // True once the current time is past the end of the last slot, for example
                        // 21:00 against 20:30.
                        isTimingsCrossed = new Date().after(d);

                    } catch (Exception e) {
                        // A slot that cannot be parsed leaves the flag false, so the row falls
                        // back to showing today's hours.
                        e.printStackTrace();
                    }
                }

                // Three cases: today has slots that have not ended, so show today's; today's slots
                // have ended and tomorrow has slots, so show tomorrow's; otherwise "NOT AVAILABLE
                // TODAY". A day with no slots today never reaches the tomorrow case, because the
                // flag stays false.
                if (timingsByClinic.get("" + currentClinic.getID()).containsKey(dayName.toLowerCase()) && !isTimingsCrossed) {
                    holder.availableTodayView.setText("AVAILABLE TODAY");
                    holder.todayTimeView.setVisibility(View.VISIBLE);
                    holder.availableTodayView.setTextColor(Color.parseColor("#4CAF50"));
                    String[] todayTimings = (String[]) timingsByClinic.get("" + currentClinic.getID()).get(dayName.toLowerCase());
                    String todayTime = "";
                    // Joins the slots one per line, dropping a single leading space from each: ["
                    // 9:00 AM - 12:00 PM", "5:00 PM - 8:00 PM"] gives "9:00 AM - 12:00 PM\n5:00 PM
                    // - 8:00 PM".
                    for (int i = 0; i < todayTimings.length; i++) {
                        if (todayTimings[i].startsWith(" ")) {
                            todayTime += todayTimings[i].substring(1) + "\n";
                        } else {
                            todayTime += todayTimings[i] + "\n";
                        }
                    }
                    // Drops the trailing newline; this assumes at least one slot, since an empty
                    // array would make the length -1.
                    holder.todayTimeView.setText(todayTime.substring(0, todayTime.length() - 1));

                } else if (timingsByClinic.get("" + currentClinic.getID()).containsKey(nextDay.toLowerCase()) && isTimingsCrossed) {
                    holder.availableTodayView.setText("AVAILABLE TOMORROW");
                    holder.todayTimeView.setVisibility(View.VISIBLE);
                    holder.availableTodayView.setTextColor(Color.parseColor("#4CAF50"));
                    String[] tomorrowTimings = (String[]) timingsByClinic.get("" + currentClinic.getID()).get(nextDay.toLowerCase());
                    String tomorrowTime = "";
                    for (int i = 0; i < tomorrowTimings.length; i++) {
                        if (tomorrowTimings[i].startsWith(" ")) {
                            tomorrowTime += tomorrowTimings[i].substring(1) + "\n";
                        } else {
                            tomorrowTime += tomorrowTimings[i] + "\n";
                        }
                    }
                    holder.todayTimeView.setText(tomorrowTime.substring(0, tomorrowTime.length() - 1));

                } else {
                    // The hours line is hidden here and made visible again in the other branches,
                    // because the view may be recycled.
                    holder.availableTodayView.setText("NOT AVAILABLE TODAY ");
                    holder.availableTodayView.setTextColor(Color.parseColor("#333333"));
                    holder.todayTimeView.setVisibility(View.GONE);

                }

                holder.bookButton.setTypeface(typeface);
                holder.bookButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtil.sendEvent("Doctor'sProfile", "Click", "ClickonClicic", 1L);
                        Intent mIntent = new Intent(context, BookAppointmentActivity.class);
                        mIntent.putExtra("doctorID", doctorId);
                        mIntent.putExtra("doctorName", doctor.getDoctorName());
                        mIntent.putExtra("doctorTmb", doctor.mPpic.replace(" ", "%20"));
                        // The tag holds the clinic ID, which is also the key into clinics; the
                        // booking screen gets the doctor plus this clinic's ID and a "name, area,
                        // city" label.
                        mIntent.putExtra("doctorLocation", clinics.get(v.getTag()).mID);
                        mIntent.putExtra("clinicNameArea", clinics.get(v.getTag()).getHospitalName() + ", " + clinics.get(v.getTag()).getAreaName() + ", " + clinics.get(v.getTag()).getCity());
                        context.startActivity(mIntent);
                    }
                });
                holder.clinicName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsUtil.sendEvent("Doctor'sProfile", "Click", "Book", 1L);
                    }
                });

                holder.viewAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The tag is converted to a String, matching the "" + ID keys of
                        // timingsByClinic that showTimings looks up.
                        showTimings("" + view.getTag());


                    }
                });

                // A null location means no map: the placeholder text shows, and the map area is
                // neither visible nor clickable.
                LatLng lag_long = currentClinic.getLagLong();
                if (lag_long != null) {
                    holder.noMapText.setVisibility(View.GONE);
                    holder.mapView.setVisibility(View.VISIBLE);
                    holder.mapLayout.setClickable(true);
                    // The map's tag is replaced with the location so onMapReady can draw it after
                    // an asynchronous load; it must be set before loadMap runs.
                    holder.mapView.setTag(lag_long);
                    holder.mapDivider.setVisibility(View.GONE);

                    // A holder whose map has already loaded redraws it at once; otherwise loading
                    // starts, and the marker is drawn when the map is ready.
                    if (holder.googleMap != null)
                        showMap(holder.googleMap, lag_long);
                    else
                        holder.loadMap();

                    // Resolves the theme's selectable background so the map area shows touch
                    // feedback; the TypedArray is recycled after its one value is read.
                    int[] attrs = new int[]{R.attr.selectableItemBackground};
                    TypedArray typedArray = context.obtainStyledAttributes(attrs);
                    int backgroundResource = typedArray.getResourceId(0, 0);

                    holder.mapLayout.setBackgroundResource(backgroundResource);
                    typedArray.recycle();
                    // MapView needs its lifecycle calls forwarded: onCreate comes from loadMap,
                    // and onResume here lets it draw.
                    holder.mapView.onResume();
                } else {
                    holder.noMapText.setVisibility(View.VISIBLE);
                    holder.mapLayout.setClickable(false);
                    holder.mapLayout.setBackground(null);
                    holder.mapView.setVisibility(View.GONE);
                    holder.mapDivider.setVisibility(View.VISIBLE);
                }

                // Looks up the clinic through the view tag and opens the full map only when it has
                // a location, passing the location inside a Bundle.
                holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClinicObject clinic = clinics.get(view.getTag());
                        if (clinic.getLagLong()!=null) {
                            AnalyticsUtil.sendEvent("Doctor'sProfile", "Click", "ClickOnMap", 1L);
                            Intent in = new Intent(context, MapActivity.class);
                            Bundle b = new Bundle();
                            b.putParcelable("KEY_LATLONG", clinic.getLagLong());
                            in.putExtra("bundle", b);
                            in.putExtra("KEY_CLINICNAME", clinic.getHospitalName());
                            in.putExtra("KEY_CLINICAREANAME", clinic.getAreaName());
                            context.startActivity(in);
                        }
                    }
                });

                // The last row, including a lone row, hides its divider; INVISIBLE keeps the space
                // that the divider takes.
                if (clinics.size() == 1 || (clinics.size() - 1) == position) {
                    holder.divider.setVisibility(View.INVISIBLE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                // Any exception while binding is printed, and the row keeps whatever fields were
                // set before it.
                e.printStackTrace();

            }
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Opens a dialog listing every day's timings for the clinic whose string ID is s; the list is
     * made non-clickable.
     */
    private void showTimings(String s) {
        final Dialog dialog;
        AnalyticsUtil.sendEvent("Doctor'sProfile", "Click", "ClickOnTimings", 1L);

        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.layout_viewall_popup);
        ImageView closeButton = dialog.findViewById(R.id.close);
        TextView title = dialog.findViewById(R.id.textViewClinic);
        title.setText("Clinic Timings");
        title.setTypeface(typeface);
        ListView list = dialog.findViewById(R.id.listView1);
        list.setBackground(null);
        list.setOnItemClickListener(null);

        // For an unknown key the adapter receives null.
        LinkedHashMap timings = timingsByClinic.get(s);
        list.setAdapter(new ClinicTimingsAdapter(context, timings));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Clears earlier markers, centers the camera at zoom 13 and adds a marker at the clinic.
     */
    private static void showMap(GoogleMap googleMap, LatLng mLatLong) {
        googleMap.clear();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLong, 13));
        MarkerOptions markerOptions = new MarkerOptions().position(mLatLong);
        googleMap.addMarker(markerOptions);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * Copies all values into an array on each call and returns the element at position in
     * insertion order; an index out of range throws.
     */
    public ClinicObject getClinic(int position) {
        return (ClinicObject) clinics.values().toArray()[position];
    }

    /**
     * Holds one row's views and acts as the callback for that row's asynchronous map load.
     */
    public class ClinicViewHolder implements OnMapReadyCallback {
        public SimpleDraweeView clinicImage;
        public TextView clinicName;
        public TextView addressLine1View;
        public TextView addressLine2View;
        public TextView feesView;
        public TextView availableTodayView;
        public TextView todayTimeView;
        public TextView viewAllTimesView;
        View divider;
        LinearLayout viewAllContainer;
        Button bookButton;
        RelativeLayout mapLayout;
        MapView mapView;
        /**
         * Null until onMapReady first runs for this holder; afterwards, rebinds draw on it
         * directly.
         */
        GoogleMap googleMap;
        LinearLayout clickLayout;
        String timings;
        TextView noMapText;
        LinearLayout viewAllButton;
        View mapDivider;

        /**
         * Keeps the map for later rebinds and draws the location that getView left in the map's
         * tag, if there is one.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {
            MapsInitializer.initialize(context.getApplicationContext());
            this.googleMap = googleMap;
            LatLng tag = (LatLng) mapView.getTag();
            if (tag != null) {
                showMap(this.googleMap, tag);
            }
        }

        /**
         * Creates the MapView with no saved state and requests the map; the result comes back in
         * onMapReady.
         */
        public void loadMap() {
            if (mapView != null) {
                mapView.onCreate(null);
                mapView.getMapAsync(this);
            }
        }
    }
}
