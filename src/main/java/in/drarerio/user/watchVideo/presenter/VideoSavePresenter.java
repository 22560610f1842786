package in.drarerio.user.watchVideo.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.model.VideoObject;

import rx.Observer;

/**
 * Fetches one video by URL for the watch screens (storeData / clearData / removeData on the
 * attached view) and saves a video into the local VIDEOS table.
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
     * Stored under the video's id as Gson JSON, the form the list screens read back.
     */
    public void saveVideo(VideoObject video) {
        new ContentDatabase(context).saveVideoObject(video.getID(), new Gson().toJson(video));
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
