/*
 * Fetches a video feed through the view and turns the response into an ordered map from id to
 * video, saving each video's JSON in the content store. It also records the id list in shared
 * preferences, so that loadVideosFromIds can rebuild the same map from the store later. setView
 * creates both stores, so it must run before parsing or loading. prefs must hold an instance
 * before parseVideos runs.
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
import in.drarerio.user.home.view.FeedResponseView;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.utils.PrefKeys;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class VideosPresenter extends BasePresenter implements Observer {

    FeedResponseView view;
    Gson gson = new Gson();
    ContentDatabase videoDb;
    AppDataStore countDb;
    Context context;
    SharedPreferences prefs;
    public VideoObject currentVideo;

    @Override
    public void onNext(Object o) {
        handleResponse((com.google.gson.JsonObject) o);
    }

    public VideosPresenter(Context context) {
        this.context = context;
    }


    public void setView(FeedResponseView view) {
        this.view = view;
        // The stores are created here rather than in the constructor, so they exist only after
        // setView has run.
        countDb = new AppDataStore(context);
        videoDb = new ContentDatabase(context);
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
        view.onVideosLoaded(response);
    }

    public void loadVideos(String param) {
        unsubscribe();
        subscribe(view.loadData(param), this);
    }

    public LinkedHashMap<String, VideoObject> parseVideos(JSONObject response) {
        LinkedHashMap<String, VideoObject> videosMap = new LinkedHashMap<>();
        try {
            // RESULTS holds the ordered ids. Each id is cast to Integer and turned into the string
            // key of its video object, so id 15 reads response["15"].
            JSONArray videoIds = response.getJSONArray(PrefKeys.RESULTS);
            for(int i =0; i< videoIds.length(); i++) {
                VideoObject video = VideoParser.parseVideo(response.getJSONObject(""+(Integer) videoIds.get(i)));
                // Videos the parser returns as null are skipped; they are neither mapped nor
                // saved.
                if(video != null) {
                    // Each kept video is marked read and not new before it is mapped and stored.
                    video.mIsRead = 1;
                    video.mNew = 0;
                    videosMap.put(video.getID(), video);
                    videoDb.saveVideoObject(video.getID(), gson.toJson(video));
                }
            }
            // The full id array is saved, including ids whose video was skipped. After a
            // JSONException nothing is saved here, and the returned map holds what was parsed
            // before it.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("healthcast_ids", videoIds.toString());
            // commit writes synchronously.
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videosMap;
    }

    public LinkedHashMap<String, VideoObject> loadVideosFromIds(String idsstring) {
        // Reverses the saved array text by stripping brackets and quotes, then splitting on commas
        // with any surrounding spaces. For example, "[12,15]" gives "12" and "15", and "[]" gives
        // a single empty id.
        String replaceString=idsstring.replace("[","");
        replaceString=replaceString.replace("]","");
        replaceString=replaceString.replace("\"","");
        List<String> videoIds = Arrays.asList (replaceString.split ("\\s*,\\s*"));
        LinkedHashMap<String, VideoObject> videosMap = new LinkedHashMap<>();
        for(int i =0; i< videoIds.size(); i++) {
            Cursor fvideo = videoDb.getVideoObject(videoIds.get(i));
            try {
                // Ids with no stored row are left out, so the map can be shorter than the id list;
                // its order follows the list.
                if(fvideo.moveToNext()) {
                    String json=fvideo.getString(0);
                    VideoObject rowFeed = gson.fromJson(json, VideoObject.class);
                    // The key comes from the parsed object's own id rather than from the id used
                    // for the lookup.
                    videosMap.put(rowFeed.getID(), rowFeed);
                }
            } finally {
                fvideo.close();
            }
        }

        return videosMap;
    }


}
