/*
 * Runs search requests for an attached DataStore view and passes the replies back to it. search
 * subscribes this presenter to view.loadData, so each emitted JsonObject goes from onNext to
 * view.storeData. Completion calls clearData, and an error calls removeData with its message.
 * attachView must run before search or any callback, because every path dereferences view.
 * parseVideos and cacheVideos are helpers the view calls on each reply.
 */
package in.drarerio.user.search.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.model.VideoObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observer;

public class SearchPresenter extends BasePresenter implements Observer {


    public DataStore view;
    public Context context;
    public ContentDatabase cache;

    public SearchPresenter(Context context) {
        this.context = context;
    }

    public void attachView(DataStore view) {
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

    @Override
    public void onNext(Object o) {
        // Every emitted item must be a JsonObject; any other type throws ClassCastException here.
        JsonObject response = (JsonObject) o;
        handleResponse(response);
    }


    public void handleResponse(JsonObject response) {
        view.storeData(response);
    }


    public void search(String apiUrl) {
        unsubscribe();
        subscribe(view.loadData(apiUrl), this);
    }

    public void cacheVideos(List<VideoObject> videos) {
        Gson gson = new Gson();
        // A new ContentDatabase is opened on every call, replacing the injected cache, and each
        // video is stored under its ID as Gson JSON.
        cache = new ContentDatabase(context);
        for (int i = 0; i < videos.size(); i++)
            cache.saveVideoObject(videos.get(i).getID(), gson.toJson(videos.get(i)));
    }

    /**
     * Each entry of results is a key naming an object inside response, and VideoParser turns that
     * object into a VideoObject. If any lookup or parse throws, the loop stops and the list built
     * so far is returned, so a bad fourth key yields three videos.
     */
    public ArrayList<VideoObject> parseVideos(JSONArray results, JSONObject response) {
        ArrayList<VideoObject> videoList = new ArrayList<VideoObject>();
        try {
            for (int i = 0; i < results.length(); i++) {
                String key = results.getString(i);
                JSONObject videoObject = response.getJSONObject(key);
                VideoObject myObject = VideoParser.parseVideo(videoObject);
                videoList.add(myObject);
            }
        } catch (Exception e) {

        }
        return videoList;
    }

}
