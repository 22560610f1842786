/*
 * View contract that receives loaded videos as a JSON object.
 */
package in.drarerio.user.home.view;

import in.drarerio.user.base.DataStore;

public interface FeedResponseView extends DataStore {
    void onVideosLoaded(com.google.gson.JsonObject videoResponse);
}
