/*
 * Declares one call that turns a URL into an Observable of Gson JsonObject responses.
 */
package in.drarerio.user.api;

import com.google.gson.JsonObject;

import rx.Observable;

public interface ApiService {

    Observable<JsonObject> fetch(String url);
}
