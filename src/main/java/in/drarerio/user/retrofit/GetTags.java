/*
 * Declares a GET to /videos/get_tags that sends version, user id, device id and video id as query
 * parameters.
 */
package in.drarerio.user.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetTags {
    @GET("/videos/get_tags")
    Call getTags(@Query("v") String version,
                 @Query("user_id") String userID,
                 @Query("device_id") String deviceID,
                 @Query("video_id") String videoID);
}
