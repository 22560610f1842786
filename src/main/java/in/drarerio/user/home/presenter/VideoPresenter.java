/*
 * Loads videos through the view's observable and parses result JSON into an ordered map of videos.
 * Each video is recorded in ContentDatabase both as cached JSON and as a bookmark row, and
 * loadCachedVideos rebuilds the map from those bookmarks. The constructor opens the cache, but
 * setView must be called before loadVideos or any Observer callback. Those callbacks send results
 * to storeData, completion to clearData, and error messages to removeData.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.utils.PrefKeys;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;

public class VideoPresenter extends BasePresenter<com.google.gson.JsonObject> implements Observer<com.google.gson.JsonObject> {
    public DataStore view;
    Context context;
    Gson gson = new Gson();
    ContentDatabase cache;
    AppDataStore database;

    public VideoPresenter(Context context) {
        this.context = context;
        this.cache = new ContentDatabase(context);
        this.database = new AppDataStore(context);
    }

    public void setView(DataStore view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
        view.clearData();
    }

    @Override
    public void onNext(com.google.gson.JsonObject jsonObject) {
        deliverResult(jsonObject);
    }

    @Override
    public void onError(Throwable e) {
        view.removeData(e.getMessage());
    }

    public void deliverResult(com.google.gson.JsonObject response) {
        view.storeData(response);
    }

    public void loadVideos(String metadata) {
        // Any exception thrown while subscribing, such as from a null view, is printed and
        // swallowed here.
        try {
            unsubscribe();
            Observable<com.google.gson.JsonObject> loadVideosSubscription = view.loadData(metadata);
            subscribe(loadVideosSubscription, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LinkedHashMap<String, VideoObject> parseVideos(com.google.gson.JsonObject video) {
        LinkedHashMap<String, VideoObject> videos = new LinkedHashMap<>();
        Date date = new Date();
        try {
            // The Gson tree is serialised to text and reparsed as org.json, so the result ids and
            // video objects can be read with JSONObject.
            JSONObject videoJson = new JSONObject(gson.toJson(video));
            JSONArray results = videoJson.getJSONArray(PrefKeys.RESULTS);
            for (int i = 0; i < results.length(); i++) {
                // Each entry of the results array is a key naming that video's object within the
                // same response.
                JSONObject vidObject = videoJson.getJSONObject("" + (String) results.get(i));
                VideoObject item = VideoParser.parseVideo(vidObject);
                if (item != null) {
                    // The item goes into the map before its flags are set. The map holds the same
                    // object, so the returned videos are also marked read and not new.
                    videos.put(item.getID(), item);
                    item.mIsRead = 1;
                    item.mNew = 0;
                    cache.saveVideoObject(item.getID(), gson.toJson(item));
                    // The video id must parse as an integer. A NumberFormatException is not a
                    // JSONException, so it escapes this method instead of being caught below.
                    cache.insertBookmark(Integer.parseInt(item.getID()), PrefKeys.BOOKMARK,
                            Integer.parseInt(item.getID()), gson.toJson(item, VideoObject.class), date.toString());
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the loop and returns the videos parsed so far. Those already
            // handled stay cached and bookmarked.
            e.printStackTrace();
        }
        return videos;
    }

    public LinkedHashMap<String, VideoObject> loadCachedVideos(String metadata) {
        LinkedHashMap<String, VideoObject> videos = new LinkedHashMap<>();
        Cursor bookmarks = cache.getBookmarks(metadata);
        ArrayList<String> objectIds = new ArrayList<>();
        try {
            while (bookmarks.moveToNext()) {
                // Column 1 of each bookmark row is the video id looked up in the cache below.
                objectIds.add(bookmarks.getString(1));
            }
        } finally {
            bookmarks.close();
        }

        for (int i = 0; i < objectIds.size(); i++) {
            Cursor videoObject = cache.getVideoObject(objectIds.get(i));
            try {
                if (videoObject.moveToNext()) {
                    String cachedObject = videoObject.getString(0);
                    VideoObject object = gson.fromJson(cachedObject, VideoObject.class);
                    // Cached videos with an empty title are left out of the result.
                    if (!object.getTitle().equals("")) {
                        videos.put(object.getID(), object);
                    }
                }
            } finally {
                videoObject.close();
            }
        }

        return videos;
    }

}
