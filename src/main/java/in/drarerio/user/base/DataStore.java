/*
 * Contract for storing, removing and clearing JSON data, and for loading it by name as an
 * Observable.
 */
package in.drarerio.user.base;

import com.google.gson.JsonObject;

import rx.Observable;

public interface DataStore {

    void storeData(JsonObject data);

    void removeData(String name);

    void clearData();

    Observable<JsonObject> loadData(String name);
}
