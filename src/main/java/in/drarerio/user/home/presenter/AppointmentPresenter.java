/*
 * Loads a user's appointments through the view's observable, parses them into upcoming and past
 * maps keyed by appointment id, and mirrors each record into a local store. Each emitted response
 * goes back to the view through storeData. Parsing happens only when a caller passes a response to
 * parseAppointments. loadCachedAppointments rebuilds the same maps from the store. setView must
 * run before any load or callback, because every callback dereferences view.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

import com.google.gson.Gson;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.home.view.DoctorListView;
import in.drarerio.user.model.Appointment;
import in.drarerio.user.model.UserProfile;
import in.drarerio.user.utils.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import rx.Observer;

public class AppointmentPresenter extends BasePresenter implements Observer {

    public DoctorListView view;
    /**
     * Insertion-ordered, so iteration follows the id order of the response's upcoming array, or
     * the cursor order when loaded from the store.
     */
    public LinkedHashMap<String, Appointment> upcomingAppointments = new LinkedHashMap<>();
    public LinkedHashMap<String, Appointment> pastAppointments = new LinkedHashMap<>();

    Gson gson = new Gson();
    Context context;
    AppDataStore appointmentDb;

    @Override
    public void onNext(Object o) {
        // Any emitted value that is not a Gson JsonObject throws ClassCastException here.
        handleResponse((com.google.gson.JsonObject) o);
    }

    public AppointmentPresenter(Context context) {
        this.context = context;
        appointmentDb = new AppDataStore(context);
    }

    public void setView(DoctorListView view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
        view.clearData();
    }

    @Override
    public void onError(Throwable e) {
        // getMessage may be null, and that null is passed straight to the view.
        view.removeData(e.getMessage());
    }

    public void handleResponse(com.google.gson.JsonObject apntResponse) {
        view.storeData(apntResponse);
    }

    public void loadAppointments(String url) {
        unsubscribe();
        subscribe(view.loadData(url), this);
    }

    public void parseAppointments(com.google.gson.JsonObject apntResponse) {
        try {
            // Converts the Gson tree to text and reparses it with org.json, so that the id arrays
            // and the per-id objects can be read through that API.
            JSONObject response = new JSONObject(gson.toJson(apntResponse));
            // When status is false, nothing is cleared, so the store and both maps keep their
            // earlier contents.
            if (response.getBoolean("status")) {
                // The store is cleared before either array is read. If a later step throws, it
                // holds only the rows inserted up to that point.
                appointmentDb.clearAppointments();
                JSONArray upcomingApptsIds = response.getJSONArray("upcoming");
                JSONArray pastApptsIds = response.getJSONArray("past");
                upcomingAppointments.clear();
                for (int i = 0; i < upcomingApptsIds.length(); i++) {
                    // Each id in the upcoming array names a sibling key of the response that holds
                    // that appointment's object. For example, upcoming ["12"] reads
                    // response["12"]. The id is cast to String, so a numeric id throws
                    // ClassCastException.
                    Appointment appointment = parseAppointment(response.getJSONObject((String) upcomingApptsIds.get(i)));
                    // A repeated id overwrites the earlier map entry for that id.
                    upcomingAppointments.put(appointment.id, appointment);
                    appointmentDb.insertAppointment(appointment.id,
                            AppConstants.getUserId(context),
                            "upcoming",
                            gson.toJson(appointment),
                            true);
                }
                pastAppointments.clear();
                for (int i = 0; i < pastApptsIds.length(); i++) {
                    Appointment appointment = parseAppointment(response.getJSONObject((String) pastApptsIds.get(i)));
                    pastAppointments.put(appointment.id, appointment);
                    appointmentDb.insertAppointment(appointment.id,
                            AppConstants.getUserId(context),
                            "past",
                            gson.toJson(appointment),
                            true);
                }
            }
        } catch (Exception e) {
            // Any failure ends the whole parse, including one thrown by parseAppointment for a
            // single record. The maps and the store keep whatever was added before it.
            e.printStackTrace();

        }
    }

    /**
     * Reads every field by exact key. It throws if a key is missing or if an id field is not an
     * integer string. The only failure handled inside is a date and time parse error.
     */
    private Appointment parseAppointment(JSONObject objAppt) throws Exception {
        Appointment appointment = new Appointment();
        appointment.id = objAppt.getString("appt_id");
        appointment.userID = objAppt.getString("user_id");
        appointment.setPpid(Integer.parseInt(objAppt.getString("ppid")));
        appointment.setFirstName(objAppt.getString("first_name"));
        appointment.setLastName(objAppt.getString("last_name"));
        appointment.setRelation(objAppt.getString("relation"));

        appointment.userProfile = new UserProfile();
        // The nested profile receives only the relation; its other fields keep their defaults.
        appointment.userProfile.relation = appointment.getRelation();
        appointment.setEmail(objAppt.getString("email"));
        // Gender is stored lower-cased, so "Female" becomes "female".
        appointment.setGender(objAppt.getString("gender").toLowerCase());

        appointment.setDateOfBirth(objAppt.getString("date_of_birth"));
        appointment.setMobileNumber(objAppt.getString("mobile_number"));

        appointment.setDoctorId(Integer.parseInt(objAppt.getString("doctor_id")));
        appointment.doctorName = objAppt.getString("doctor_name");
        appointment.hospitalLocationId = Integer.parseInt(objAppt.getString("hospital_location_id"));
        // For example, clinic "A", area "B" and city "C" give "A, B, C".
        appointment.clinicNameArea = objAppt.getString("clinic_name") + ", " + objAppt.getString("area") + ", " + objAppt.getString("city");

        String date = objAppt.getString("date");
        String time = objAppt.getString("time");
        // The date and time are joined with a space and must match this pattern together: date as
        // year-month-day, time as 24-hour hour:minute:second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            long when = simpleDateFormat.parse(date + " " + time).getTime();
            // The text is relative to the current time at parse time, with minute resolution. It
            // is serialized into the stored JSON as it is and is not recomputed when loaded from
            // the store.
            appointment.displayDateTime = (String) DateUtils.getRelativeTimeSpanString(when, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException e) {
            // On a parse failure, displayDateTime keeps its default and the remaining fields are
            // still read.
            e.printStackTrace();
        }

        // The raw date and time strings are kept alongside the formatted text.
        appointment.date = date;
        appointment.time = time;

        appointment.reasonForVisit = objAppt.getString("reason_for_visit");
        appointment.appStatus = objAppt.getInt("appt_status");
        return appointment;
    }


    /**
     * Rebuilds both maps for the current user id. Column 1 holds the stored JSON and column 0 the
     * map key.
     */
    public void loadCachedAppointments() {
        String userId = AppConstants.getUserId(context);
        Cursor cursor = appointmentDb.getAppointmentsByType(userId, "upcoming");
        upcomingAppointments.clear();
        try {
            while (cursor.moveToNext()) {
                String rowa = cursor.getString(1);
                Appointment appt = gson.fromJson(rowa, Appointment.class);
                upcomingAppointments.put(cursor.getString(0), appt);
            }
        } finally {
            // The finally block closes each cursor even if Gson throws on a malformed row.
            cursor.close();
        }

        cursor = appointmentDb.getAppointmentsByType(userId, "past");
        pastAppointments.clear();
        try {
            while (cursor.moveToNext()) {
                String rowp = cursor.getString(1);
                Appointment appt = gson.fromJson(rowp, Appointment.class);
                pastAppointments.put(cursor.getString(0), appt);
            }
        } finally {
            cursor.close();
        }
    }


}
