/*
 * View contract that restates the four DataStore operations: clear, store, remove, and load by
 * doctor id.
 */
package in.drarerio.user.home.view;

import in.drarerio.user.base.DataStore;

public interface DoctorListView extends DataStore {
    @Override
    void clearData();

    @Override
    void storeData(com.google.gson.JsonObject response);

    @Override
    void removeData(String key);

    @Override
    rx.Observable<com.google.gson.JsonObject> loadData(String doctorId);


}
