/*
 * The contract the interests presenter uses to request data and deliver the result or error to its
 * screen.
 */
package in.drarerio.user.interests.view;

import com.google.gson.JsonObject;

import in.drarerio.user.base.DataStore;

import rx.Observable;

public interface EditInterestsView extends DataStore {
    Observable<JsonObject> requestInterests(String url);

    void onResponse(JsonObject response);

    void onError(String s);
}
