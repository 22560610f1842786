/*
 * Loads a video feed through an observable from the view, parses the feed JSON into an ordered map
 * of videos, and keeps that map in SharedPreferences and the content cache. setView must run
 * before loadFeed, loadCachedFeed and saveFeed, because it stores the view and opens the cache
 * they use. The preferences field is filled by FeedPresenterMembersInjector rather than by the
 * constructor. The Observer callbacks send each result to onFeedResponse, completion to clearData,
 * and an error's message to removeData.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.gson.Gson;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.home.view.HealthcastResponseView;
import in.drarerio.user.model.VideoObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;

public class FeedPresenter extends BasePresenter<com.google.gson.JsonObject> implements Observer<com.google.gson.JsonObject> {
    /**
     * parseFeed overwrites both this and index from more_results and index. Both keep their old
     * values if parsing fails before those reads.
     */
    public boolean hasMoreResults = true;
    public int index = 0;
    HealthcastResponseView view;
    Gson gson = new Gson();
    SharedPreferences preferences;
    ContentDatabase cache;
    AppDataStore database;

    public Context context;

    public FeedPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
        view.clearData();
    }

    @Override
    public void onNext(com.google.gson.JsonObject jsonObject) {
        deliverResult(jsonObject);
    }

    public void setView(HealthcastResponseView responseView) {
        this.view = responseView;
        database = new AppDataStore(context);
        cache = new ContentDatabase(context);
    }

    @Override
    public void onError(Throwable e) {
        view.removeData(e.getMessage());
    }

    public void deliverResult(com.google.gson.JsonObject response) {
        view.onFeedResponse(response);
    }

    public void loadFeed(String metadata) {
        // unsubscribe() from BasePresenter runs first. Then this presenter subscribes itself to
        // the observable the view builds for metadata.
        unsubscribe();
        Observable<com.google.gson.JsonObject> loadFeedSubscription = view.loadData(metadata);
        subscribe(loadFeedSubscription, this);
    }

    /**
     * Each id in feed.results names a top-level key of response that holds that video, so results
     * ["12","34"] parses response.12 and then response.34. The LinkedHashMap keeps that order,
     * keyed by getID(). A repeated ID replaces the value but keeps its first position.
     */
    public LinkedHashMap<String, VideoObject> parseFeed(JSONObject response) {
        LinkedHashMap<String, VideoObject> videoObjects = new LinkedHashMap<>();
        try {
            JSONObject feed = response.getJSONObject("feed");
            JSONArray results = feed.getJSONArray("results");
            hasMoreResults = feed.getBoolean("more_results");
            index = feed.getInt("index");

            List<String> ids = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                ids.add(results.getString(i));
            }

            for (int i = 0; i < results.length(); i++) {
                JSONObject video = response.getJSONObject("" + results.get(i));
                try {
                    VideoObject item = VideoParser.parseVideo(video);
                    if (item != null) {
                        item.mIsRead = 1;
                        item.mNew = 0;
                        videoObjects.put(item.getID(), item);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The first video that throws ends parsing. The videos parsed so far are
                    // returned and saveLastUpdated is skipped, so the stored date only moves after
                    // a full pass.
                    return videoObjects;
                }
            }
            saveLastUpdated();
        } catch (Exception e) {
            // A missing feed, results, more_results or index key lands here, before any video is
            // parsed, and returns an empty map.
            e.printStackTrace();
        }

        return videoObjects;
    }

    private void saveLastUpdated() {
        Date date = new Date();
        // The date is a two-digit day, month and year joined by hyphens. commit() writes
        // synchronously.
        String lastUpdated = new SimpleDateFormat("dd-MM-yy").format(date);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("feedLastUpdated", lastUpdated);
        editor.commit();
    }

    public LinkedHashMap<String, VideoObject> loadCachedFeed() {
        LinkedHashMap<String, VideoObject> videoObjects = new LinkedHashMap<>();

        String userFeedIds = preferences.getString("feedIds", "");
        if (!userFeedIds.equals("")) {
            // Brackets and spaces are stripped before splitting, so the List.toString form "[12,
            // 34]" becomes the ids 12 and 34. A missing key returns an empty map.
            List<String> itemIdList = Arrays.asList(
                    userFeedIds.replace("[", "").replace("]", "").replace(" ", "").split("\\s*,\\s*"));

            for (int i = 0; i < itemIdList.size(); i++) {
                Cursor cursor = cache.getVideoObject(itemIdList.get(i));
                try {
                    // Only the first row for each id is read, and ids with no cached row are
                    // skipped.
                    if (cursor.moveToNext()) {
                        String json = cursor.getString(0);
                        VideoObject object = gson.fromJson(json, VideoObject.class);
                        videoObjects.put(object.getID(), object);
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return videoObjects;
    }

    public void saveFeed(String ids, LinkedHashMap<String, VideoObject> videoObjects) {
        SharedPreferences.Editor editor = preferences.edit();
        // ids must use the bracketed, comma-separated form that loadCachedFeed parses.
        editor.putString("feedIds", ids.toString());
        editor.commit();

        for (Map.Entry<String, VideoObject> item : videoObjects.entrySet()) {
            // Each video is written as Gson JSON under its map key, which is the id that
            // loadCachedFeed looks up.
            cache.saveVideoObject(item.getKey(), gson.toJson(item.getValue()));
        }
    }
}
