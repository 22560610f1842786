package in.drarerio.user.home.view;

import in.drarerio.user.base.DataStore;

public interface HealthcastResponseView extends DataStore {
    /**
     * Single callback that receives the feed response once it has loaded.
     */
    void onFeedResponse(com.google.gson.JsonObject feedResponse);
}
