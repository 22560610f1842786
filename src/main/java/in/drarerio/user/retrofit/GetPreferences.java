/*
 * Requests /videos/get_preferences with version, user id and device id as query parameters and
 * emits the parsed PreferencesResponse through an RxJava Observable.
 */
package in.drarerio.user.retrofit;

import in.drarerio.user.retrofit.model.PreferencesResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetPreferences {
  @GET("/videos/get_preferences")
  rx.Observable<PreferencesResponse> getPreferences(@Query("v") String version,
                                             @Query("user_id") String user_id,
                                             @Query("device_id") String device_id);
}
