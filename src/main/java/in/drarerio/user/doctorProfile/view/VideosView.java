/*
 * Contract for the paged doctor video list: createRequest builds the request for a page starting
 * at startIndex, handleResponse parses the reply and showVideos appends the videos.
 */
package in.drarerio.user.doctorProfile.view;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import in.drarerio.user.base.DataStore;
import in.drarerio.user.model.VideoObject;

import java.util.List;

import rx.Observable;

public interface VideosView extends DataStore {

    Observable<JsonObject> createRequest(int startIndex, String doctorId);

    void showVideos(List<VideoObject> videos);

    void handleResponse(JsonElement response);

    void hideLoading();

    void showError(String message);

}
