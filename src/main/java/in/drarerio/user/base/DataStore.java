package in.drarerio.user.base;

import com.google.gson.l;

import rx.Observable;

/**
 * Data is removed and loaded by name; loads arrive as an Observable.
 */
public interface DataStore {

    void storeData(l data);

    void removeData(String name);

    void clearData();

    Observable<l> loadData(String name);
}
