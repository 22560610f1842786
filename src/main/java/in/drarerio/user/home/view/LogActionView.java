package in.drarerio.user.home.view;

import in.drarerio.user.base.DataStore;

public interface LogActionView extends DataStore {
    void showLogResponse(com.google.gson.l logResponse);

    /**
     * Takes a prebuilt action path. The result is delivered through showLogResponse.
     */
    rx.b_2<com.google.gson.l> fetchLogResponse(String logAction);
}
