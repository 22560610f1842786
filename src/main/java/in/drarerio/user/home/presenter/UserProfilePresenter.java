/*
 * Reads stored user profiles from AppDataStore into profiles and profileIds, and hands server
 * results to a LoadingView. The constructor opens the store, so the database methods need no setup
 * call. The Observer callbacks use loadingView: onNext passes each result to showResult, and both
 * completion and errors hide the loader.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.home.view.LoadingView;
import in.drarerio.user.model.UserProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import rx.Observer;

public class UserProfilePresenter extends BasePresenter<com.google.gson.JsonObject> implements Observer<com.google.gson.JsonObject> {
    /**
     * Keyed by the ppid string. loadProfiles adds to this map and never clears it.
     */
    public LinkedHashMap<String, UserProfile> profiles = new LinkedHashMap<>();
    /**
     * Collects ppids from both loadProfiles and loadProfile. Repeated loads therefore append
     * duplicates here, even though profiles overwrites by key.
     */
    public ArrayList<String> profileIds = new ArrayList<>();
    LoadingView loadingView;
    AppDataStore database;
    Context context;

    UserProfile selectedProfile;

    public UserProfilePresenter(Context context) {
        this.context = context;
        database = new AppDataStore(context);
    }

    @Override
    public void onCompleted() {
        loadingView.hideLoader();
    }

    @Override
    public void onNext(com.google.gson.JsonObject jsonObject) {
        deliverResult(jsonObject);
    }

    @Override
    public void onError(Throwable e) {
        loadingView.hideLoader();
    }

    public void deliverResult(com.google.gson.JsonObject response) {
        loadingView.showResult(response);
    }

    public void clearProfiles() {
        database.clearUserProfiles();
    }

    public void insertRecord(int ppid, String userId, String relation, String profileJson) {
        database.insertUserProfile(ppid, userId, relation, profileJson);
    }

    public void confirmAppointment(String appointmentId, String type) {
        database.confirmAppointment(appointmentId, type);
    }

    public void loadProfiles(String userId) {
        Cursor profileCursor = database.getOtherProfiles(userId);
        Gson gson = new Gson();
        while (profileCursor.moveToNext()) {
            // Column 2 holds the profile JSON. Every profile loaded here starts unselected.
            UserProfile profile = gson.fromJson(profileCursor.getString(2), UserProfile.class);
            profile.selected = false;
            profiles.put("" + profile.ppid, profile);
            profileIds.add(profile.ppid);
        }
        profileCursor.close();

    }

    public UserProfile loadProfile(String userId) {
        Cursor profileCursor = database.getSelfProfile(userId);
        // Only the first self-profile row is used. With no row, the previous selectedProfile is
        // returned unchanged, and it is null at first.
        if (profileCursor.moveToNext()) {
            Gson gson = new Gson();
            String profile = profileCursor.getString(2);
            selectedProfile = gson.fromJson(profile, UserProfile.class);
            profileIds.add(selectedProfile.ppid);
        }
        profileCursor.close();
        return selectedProfile;
    }
}
