package in.drarerio.user.watchVideo.presenter;

import android.content.Context;

import com.google.gson.JsonObject;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.base.DataStore;

import rx.Observer;

/**
 * Fetches a video's details (get_about) for a DataStore view: the view builds the request,
 * the response goes to storeData, completion to clearData and an error to removeData.
 */
public class VideoDetailObserver extends BasePresenter implements Observer<JsonObject> {

    public DataStore view;
    Context context;

    public VideoDetailObserver(Context context) {
        this.context = context;
    }

    /**
     * view must be set first. A request still running from an earlier call is cancelled.
     */
    public void fetchVideo(String url) {
        unsubscribe();
        subscribe(view.loadData(url), this);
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
