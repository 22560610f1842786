package in.drarerio.user.watchVideo.presenter;

import android.content.Context;

import com.google.gson.JsonArray;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.watchVideo.view.VideoDataView;

import rx.Observer;

/**
 * Fetches a related-videos array for a VideoDataView: the view builds the request, and the array,
 * the end of the stream and any error are handed back to it.
 */
public class VideoObserver extends BasePresenter implements Observer<JsonArray> {

    public VideoDataView view;
    Context context;

    public VideoObserver(Context context) {
        this.context = context;
    }

    /**
     * view must be set first. A request still running from an earlier call is cancelled.
     */
    public void fetchVideo(String url) {
        unsubscribe();
        subscribe(view.loadDetails(url), this);
    }

    @Override
    public void onCompleted() {
        view.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        view.showError(e.getMessage());
    }

    @Override
    public void onNext(JsonArray response) {
        view.showDetails(response);
    }
}
