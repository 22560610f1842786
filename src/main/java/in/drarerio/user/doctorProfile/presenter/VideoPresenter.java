/*
 * Loads a doctor's videos, serving page 0 from the local cache when one exists and requesting
 * every other page through the view's network request. The cache has two parts: AppDataStore holds
 * a comma-separated list of video IDs for each doctor, and ContentDatabase holds each video's JSON
 * by its ID. parseVideos turns a response into VideoObjects, saves each one's JSON and records
 * more_results and count in shared fields. saveVideos then stores the ID list with that count, so
 * parseVideos must run first for count to be current.
 */
package in.drarerio.user.doctorProfile.presenter;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.doctorProfile.view.VideosView;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.model.VideoObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observer;

public class VideoPresenter extends BasePresenter implements Observer {

    VideosView view;
    Context context;
    ContentDatabase videoDao;
    AppDataStore clinicDb;
    Gson gson = new Gson();
    /**
     * Both fields are overwritten only by a parseVideos call whose status is true; count is then
     * passed on by saveVideos.
     */
    boolean moreResults = true;
    int count = 0;

    public VideoPresenter(Context context) {
        this.context = context;
        videoDao = new ContentDatabase(context);
        clinicDb = new AppDataStore(context);
    }

    @Override
    public void onNext(Object response) {
        handleResponse((JsonObject) response);
    }

    public void setView(VideosView view) {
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
        view.handleResponse(response);
    }

    public void loadVideos(int page, String id){
        Cursor cursor = clinicDb.getDoctorVideos(id);
        // Any page other than 0 always goes to the network; page 0 uses the cache only when the
        // doctor has a stored row.
        if (cursor.getCount() == 0 || page != 0){
            cursor.close();
            fetchVideos(page, id);
        } else {
            List<VideoObject> videos = parseCursor(cursor);
            cursor.close();
            view.showVideos(videos);
        }
    }

    private List<VideoObject> parseCursor(Cursor cursor){
        List<VideoObject> videos = new ArrayList<>();
        String response = null, cursorIDs = null;
        if (cursor.moveToNext()){
            // The doctor's row holds a comma-separated list of video IDs
            cursorIDs = cursor.getString(1);

            // A stored list such as "12, 15,18" splits into three entries, and removing spaces
            // gives 12, 15 and 18. An ID with no saved video row is skipped, so the result can be
            // shorter than the list.
            String[] split = cursorIDs.split(",");
            for(int i=0; i<split.length; i++){
                String id = split[i].replace(" ", "");
                Cursor videoCursor = videoDao.getVideoObject(id);
                if (videoCursor.moveToNext()){
                    response = videoCursor.getString(0);
                    VideoObject video = gson.fromJson(response, VideoObject.class);
                    videos.add(video);
                }
                videoCursor.close();
            }
        }
        return videos;
    }

    private void fetchVideos(int page, String id){
        unsubscribe();
        subscribe(view.createRequest(page, id), this);
    }

    public List<VideoObject> parseVideos(String doctorId, JSONObject response){
        List<VideoObject> videos = new ArrayList<>();
        try {
            boolean responseStatus = response.getBoolean("status");
            if (responseStatus){
                moreResults = response.getBoolean("more_results");
                count = response.getInt("count");
                JSONArray resultsArray = response.getJSONArray("results");
                for (int j = 0; j < resultsArray.length(); j++) {
                    JSONObject video = null;
                    try {
                        // Each element of results is used as a key into the response object
                        // itself, where that video's JSON object is stored.
                        video = response.getJSONObject("" + resultsArray.get(j));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        VideoObject videoObject = VideoParser.parseVideo(video);
                        if (videoObject != null){
                            // Videos from a fetched page are marked read and not new before
                            // saving, so the cached JSON carries those flags.
                            videoObject.mIsRead = 1;
                            videoObject.mNew = 0;
                            videos.add(videoObject);
                            videoDao.saveVideoObject(videoObject.getID(), gson.toJson(videoObject));
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return videos;
    }

    public void saveVideos(String id, List<VideoObject> videos){

        List<String> videoIDs = new ArrayList<>();
        for(int i=0; i< videos.size(); i++){
            videoIDs.add(videos.get(i).getID());
        }
        if (videoIDs.size() > 0){
            // List.toString gives "[a, b]", and removing the brackets leaves "a, b", the form
            // parseCursor splits on commas. An empty list writes nothing, leaving any earlier
            // stored list in place.
            clinicDb.insertDoctorVideos(id, videoIDs.toString().replace("[", "").replace("]", ""), count);
        }
    }
}
