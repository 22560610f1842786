/*
 * Retrofit interface for a GET to /videos/set_preferences that sends the version, user id, device
 * id and ids string as query parameters and emits a SetPrefsResp.
 */
package in.drarerio.user.interests.model;

import in.drarerio.user.retrofit.model.SetPrefsResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SetPrefsApi {
@GET("/videos/set_preferences")
    Observable<SetPrefsResp> setPrefs(@Query("v") String version, @Query("user_id") String userId, @Query("device_id") String deviceId, @Query("ids")String ids);

}
