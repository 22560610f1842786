/*
 * Lists what a video listing screen must answer on top of DataStore: building paged requests by
 * start offset and filter, and showing results, progress, footer state and the filter panel.
 */
package in.drarerio.user.listing.view;

import com.google.gson.JsonObject;

import in.drarerio.user.base.DataStore;
import in.drarerio.user.model.VideoObject;

import java.util.LinkedHashMap;

public interface VideoListingView extends DataStore{
    rx.Observable<JsonObject> createVideoRequest(int start, String filterId);
    void showVideos(LinkedHashMap<String,   VideoObject> adData);
    void setFooterEnabled(boolean enabled);
    void showProgress();
    void handleResponse(JsonObject response);
    void showFilter();
}
