package in.drarerio.user.watchVideo.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.utils.PrefKeys;

import rx.Observer;

/**
 * Fetches one video by URL for the watch screens (storeData / clearData / removeData on the
 * attached view) and saves a watched video locally.
 */
public class VideoSavePresenter extends BasePresenter implements Observer<JsonObject> {

    DataStore view;
    Context context;

    public VideoSavePresenter(Context context) {
        this.context = context;
    }

    public void attachView(DataStore view) {
        this.view = view;
    }

    public void fetchVideo(String url) {
        unsubscribe();
        subscribe(view.loadData(url), this);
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

    @Override
    public void onCompleted() {
        view.clearData();
    }

    @Override
    public void onError(Throwable e) {
        view.removeData(e.getMessage());
    }

    @Override
    public void onNext(JsonObject response) {
        view.storeData(response);
    }
}
