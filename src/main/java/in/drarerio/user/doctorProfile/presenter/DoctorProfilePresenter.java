/*
 * Loads a doctor's profile and clinics, preferring the local AppDataStore cache and falling back
 * to a network request made through the view. loadDoctor looks up the cached row: a hit goes to
 * parseCursor, and a miss goes to fetchDoctor, whose Observer callbacks hand the JSON to the view.
 * onProfileResponse takes a raw profile response, caches the profile and practice list, and then
 * parses the clinics the same way. Both paths fill the shared clinics and timingsByClinic maps
 * before calling view.showDoctor.
 */
package in.drarerio.user.doctorProfile.presenter;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.doctorProfile.view.DoctorProfileView;
import in.drarerio.user.parser.DoctorParser;
import in.drarerio.user.model.ClinicObject;
import in.drarerio.user.model.DoctorObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class DoctorProfilePresenter extends BasePresenter implements Observer {

    /**
     * setView must be called before loadDoctor or any Observer callback, since every path
     * dereferences view.
     */
    DoctorProfileView view;
    Context context;
    AppDataStore clinicDb;
    DoctorObject doctor;
    Gson gson = new Gson();
    JSONObject clinicObject = null;
    ClinicObject clinic = null;
    /**
     * Keyed by clinic.getID(); entries accumulate across loads, and a repeated ID replaces the
     * earlier clinic.
     */
    public LinkedHashMap clinics = new LinkedHashMap();
    JsonParser parser = new JsonParser();
    /**
     * Keyed by the clinic ID as a string; each value maps a day key from the timings JSON to that
     * day's slot strings.
     */
    public LinkedHashMap<String, LinkedHashMap> timingsByClinic = new LinkedHashMap<>();

    public DoctorProfilePresenter(Context context) {
        this.context = context;
        clinicDb = new AppDataStore(context);
    }

    @Override
    public void onNext(Object response) {
        // The cast assumes the request emits Gson JsonObjects; any other type throws
        // ClassCastException here.
        handleResponse((JsonObject) response);
    }

    public void setView(DoctorProfileView view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
        view.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        view.showError(e.getMessage());
    }

    public void handleResponse(JsonObject response) {
        view.handleProfileResponse(response);
    }

    /**
     * A non-numeric id throws NumberFormatException, which is caught and printed, so neither the
     * cache path nor the network path runs.
     */
    public void loadDoctor(String id){
        try{
            Cursor cursor = clinicDb.getProfile(Integer.parseInt(id));
            // An empty result closes the cursor and falls back to the network; otherwise
            // parseCursor takes over the cursor and closes it in its finally block.
            if (cursor.getCount() == 0) {
                cursor.close();
                fetchDoctor(id);
            }
            else{
                parseCursor(cursor);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void parseCursor(Cursor cursor) {
        try {

            String response = null, practiceDetails = null;
            // Only the first row is read; when there is none, the method returns and the finally
            // block still closes the cursor.
            if (!cursor.moveToNext()) {
                return;
            }
            response = cursor.getString(0);
            // The stored practice list is an escaped JSON string; unescape it into a plain JSON array
            practiceDetails = cursor.getString(1);
            // For a stored value like "[{\"id\":1}]" wrapped in quotes, the first replace turns
            // each \" into a plain quote, and the next two drop the quotes around the brackets,
            // leaving [{"id":1}].
            practiceDetails = practiceDetails.replace("\\\"", "\"");
            practiceDetails = practiceDetails.replace("\"[", "[");
            practiceDetails = practiceDetails.replace("]\"", "]");

            JSONArray clinicArray = new JSONArray(practiceDetails);
            doctor = gson.fromJson(response, DoctorObject.class);
            for (int j = 0; j < clinicArray.length(); j++) {
                try {
                    clinicObject = (JSONObject) clinicArray.get(j);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // A missing required field throws here and skips only this clinic; the loop
                    // continues with the rest.
                    clinic = new ClinicObject(clinicObject.getInt(ClinicObject.ID),
                            clinicObject.getString(ClinicObject.HOSPITAL_NAME),
                            clinicObject.getString(ClinicObject.ADDRESS_LINE1),
                            clinicObject.getString(ClinicObject.ADDRESS_LINE2),
                            clinicObject.getString(ClinicObject.LAT_LONG),
                            clinicObject.getString(ClinicObject.FEES),
                            clinicObject.getString(ClinicObject.HOSPITAL_LOGO),
                            clinicObject.getString(ClinicObject.TIMINGS),
                            clinicObject.getString(ClinicObject.AREA_NAME)
                    );

                    try {
                        // City is optional: a missing key leaves the city unset without dropping
                        // the clinic.
                        clinic.setCity(clinicObject.getString(ClinicObject.CITY));
                    }
                    catch (Exception e){
                    }
                    // The clinic is stored before its timings are parsed, so a clinic with
                    // malformed timings still appears in clinics but gets no timingsByClinic
                    // entry.
                    clinics.put(clinic.getID(), clinic);
                    try {
                        if (clinics != null) {
                            // Timings map each day to its "&"-separated time slots
                            String timeString = clinic.getTimings();
                            JsonObject object = parser.parse(timeString).getAsJsonObject();
                            LinkedHashMap<String, String[]> map = new LinkedHashMap();
                            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                                JsonElement element = entry.getValue();
                                // For a value like "10-12&16-18", toString keeps the surrounding
                                // quotes; removing them leaves 10-12&16-18, and the split yields
                                // two slots, 10-12 and 16-18.
                                String timings = element.toString();
                                timings = timings.replace("\"", "");
                                String[] array = timings.split("&");
                                map.put(entry.getKey(), array);
                            }
                            timingsByClinic.put("" + clinic.getID(), map);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs once after the loop, even if some clinics were skipped; an exception before
            // this point, such as unparsable practice JSON, leaves the view untouched.
            view.showDoctor(doctor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }


    /**
     * The request Observable comes from the view, and this presenter is its Observer, so results
     * arrive through onNext, onError and onCompleted.
     */
    private void fetchDoctor(String id){
        unsubscribe();
        subscribe(view.createProfileRequest(id), this);
    }

    public void onProfileResponse(JsonObject profile){
        try {
            // The Gson tree is turned back into text so org.json can read it; a false status skips
            // all parsing and the view is not updated.
            JSONObject profileRes = new JSONObject(gson.toJson(profile));
            boolean responseStatus = profileRes.getBoolean(DoctorObject.STATUS);
            if (responseStatus) {
                JSONObject user = profileRes.getJSONObject(DoctorObject.PROFILE);
                doctor = DoctorParser.parseDoctor(user);
                JSONArray clinicChambers = profileRes.getJSONArray(ClinicObject.PRACTICE);
                // The practice array is cached as raw text before parsing, which parseCursor later
                // unescapes when the profile is served from the cache.
                clinicDb.insertProfile("" + doctor.getID(), gson.toJson(doctor), clinicChambers.toString());
                ClinicObject chamber = null;
                JSONObject chamberObject = null;
                for (int j = 0; j < clinicChambers.length(); j++) {
                    try {
                        chamberObject = (JSONObject) clinicChambers.get(j);
                        chamber = new ClinicObject(chamberObject.getInt(ClinicObject.ID),
                                chamberObject.getString(ClinicObject.HOSPITAL_NAME),
                                chamberObject.getString(ClinicObject.ADDRESS_LINE1),
                                chamberObject.getString(ClinicObject.ADDRESS_LINE2),
                                chamberObject.getString(ClinicObject.LAT_LONG),
                                chamberObject.getString(ClinicObject.FEES),
                                chamberObject.getString(ClinicObject.HOSPITAL_LOGO),
                                chamberObject.getString(ClinicObject.TIMINGS),
                                chamberObject.getString(ClinicObject.AREA_NAME)
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike the cache path, a clinic with a missing required field is dropped
                        // before it reaches the maps.
                        continue;
                    }

                    try {
                        chamber.setCity(chamberObject.getString(ClinicObject.CITY));
                    }
                    catch (Exception e){
                    }
                    clinics.put(chamber.getID(), chamber);

                    if (clinics != null) {
                        String timeString = chamber.getTimings();
                        JsonObject object;
                        try {
                            object = parser.parse(timeString).getAsJsonObject();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            // Malformed timings skip only the timings map for this clinic; the
                            // clinic itself is already in clinics.
                            continue;
                        }
                        LinkedHashMap<String, String[]> map = new LinkedHashMap();
                        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                            JsonElement element = entry.getValue();
                            String timings = element.toString();
                            timings = timings.replace("\"", "");
                            String[] array = timings.split("&");
                            map.put(entry.getKey(), array);
                        }
                        timingsByClinic.put("" + chamber.getID(), map);
                    }
                }
                view.showDoctor(doctor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
