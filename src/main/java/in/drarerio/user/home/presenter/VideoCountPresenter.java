/*
 * Requests video counts through the view and saves them from a two-level JSON object. The outer
 * key and inner key name each entry, and each leaf gives a video count and a highest id. The
 * constructor opens both stores so they are ready before any save. setView must run before
 * loading, because every callback dereferences view.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.home.view.LogActionView;

import rx.Observer;

public class VideoCountPresenter extends BasePresenter implements Observer {
    LogActionView view;
    Context context;
    ContentDatabase videoDb;
    AppDataStore countDb;

    @Override
    public void onNext(Object o) {
        // Any other emitted type throws ClassCastException.
        handleResponse((com.google.gson.JsonObject) o);
    }

    public VideoCountPresenter(Context context) {
        this.context = context;
        videoDb = new ContentDatabase(context);
        videoDb.open();
        countDb = new AppDataStore(context);
        countDb.open();
    }

    public void setView(LogActionView view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
        view.clearData();
    }

    @Override
    public void onError(Throwable e) {
        view.removeData(e.getMessage());
    }

    public void handleResponse(com.google.gson.JsonObject response) {
        view.showLogResponse(response);
    }

    public void loadVideoCounts(String param) {
        unsubscribe();
        subscribe(view.fetchLogResponse(param), this);
    }

    public void saveVideoCounts(JSONObject response) {
        // For example, {"a":{"b":{"video_count":"7","highest_vid":"120"}}} stores the row (a, b,
        // 7, 120).
        Iterator<String> parents = response.keys();
        while (parents.hasNext()) {
            String key = parents.next();
            // A JSONException under one outer key skips that key's remaining children, and the
            // loop continues with the next outer key.
            try {
                JSONObject resp = (JSONObject) response.get(key);
                Iterator<String> childs = resp.keys();
                while (childs.hasNext()) {
                    String childKey = childs.next();
                    JSONObject child = (JSONObject) resp.get(childKey);
                    String videoCount = child.getString("video_count");
                    String highestVid = child.getString("highest_vid");
                    // Both values arrive as strings and are parsed to int, so "7" becomes 7.
                    countDb.insertVideoCount(key, childKey, Integer.parseInt(videoCount), Integer.parseInt(highestVid));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
