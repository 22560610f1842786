package in.drarerio.user.home.view;

import in.drarerio.user.base.DataStore;

public interface DoctorListView extends DataStore {
    @Override
    void clearData();

    @Override
    void storeData(com.google.gson.l response);

    @Override
    void removeData(String key);

    /**
     * Overrides the DataStore method so that loadData is keyed by a doctor id.
     */
    @Override
    rx.b_2<com.google.gson.l> loadData(String doctorId);


}
