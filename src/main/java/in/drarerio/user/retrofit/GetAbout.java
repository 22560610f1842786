package in.drarerio.user.retrofit;

import in.drarerio.user.retrofit.model.DescResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetAbout {
  /**
   * AskVideoDiscriptionFragment stores the desc of this response in AskDoctorsWatchVideoActivity's
   * description and renders it as HTML.
   */
  @GET("/videos/get_about")
  Call<DescResponse> getAbout(@Query("v") String version,
                              @Query("user_id") String user_id,
                              @Query("device_id") String device_id,
                              @Query("video_id") String video_id);
}
