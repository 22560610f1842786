package in.drarerio.user.watchVideo.view;

import com.google.gson.JsonArray;

import rx.Observable;

/**
 * View side of VideoObserver, implemented by the related-video fragments. loadDetails builds the
 * request; showDetails gets the array, hideLoading the end of the request (RelatedVideosFragment
 * and AskDoctorsReleatedVideo hide their spinner there) and showError a failure.
 */
public interface VideoDataView {

    void hideLoading();

    void showError(String error);

    void showDetails(JsonArray response);

    Observable<JsonArray> loadDetails(String url);
}
