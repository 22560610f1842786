package in.drarerio.user.splash.model;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Asks the server for the current digests: one hash per cached data set (preferences, discover
 * buckets, video counts, interests, patient profiles) plus the live/update flags. The screens
 * compare each digest with the one they stored when they last fetched that set, and refetch only
 * when they differ. The reply is read by SplashScreenActivity.saveDigests.
 */
public interface DigestsService {

    @GET("/videos/get_digests")
    Observable<JsonObject> getDigests(@Query("v") String version,
                                      @Query("user_id") String userId,
                                      @Query("device_id") String deviceId);
}
