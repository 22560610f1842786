package in.drarerio.user.home.view;

import in.drarerio.user.base.DataStore;

public interface LogActionView extends DataStore {
    void showLogResponse(com.google.gson.JsonObject logResponse);

    /**
     * Takes a prebuilt action path. The result is delivered through showLogResponse.
     */
    rx.Observable<com.google.gson.JsonObject> fetchLogResponse(String logAction);
}
