package in.drarerio.user.watchVideo.presenter;

import android.content.Context;

import com.google.gson.Gson;

import in.drarerio.user.base.DataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.utils.PrefKeys;

/**
 * Fetches one video by URL for the watch screens, as VideoDetailObserver does for the description
 * tab, and saves a watched video locally.
 */
public class VideoSavePresenter extends VideoDetailObserver {

    public VideoSavePresenter(Context context) {
        super(context);
    }

    public void attachView(DataStore view) {
        this.view = view;
    }

    /**
     * Stored under the video's id as Gson JSON, the form the list screens read back, and kept as
     * a WATCHED row (created = now in ms, so the latest sorts first) for My watched videos.
     */
    public void saveVideo(VideoObject video) {
        ContentDatabase database = new ContentDatabase(context);
        String json = new Gson().toJson(video);
        database.saveVideoObject(video.getID(), json);
        database.insertBookmark(Integer.parseInt(video.getID()), PrefKeys.WATCHED, Integer.parseInt(video.getID()), json, "" + System.currentTimeMillis());
    }
}
