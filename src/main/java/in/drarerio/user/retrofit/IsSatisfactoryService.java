package in.drarerio.user.retrofit;

import in.drarerio.user.retrofit.model.SimpleResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IsSatisfactoryService {
  /**
   * The context argument is sent under the name "context" and feedback under "resp". Null
   * values are omitted.
   */
  @GET("/videos/is_satisfactory")
  Call<SimpleResponse> isSatisfactory(@Query("v") String version,
                                      @Query("user_id") String user_id,
                                      @Query("device_id") String device_id,
                                      @Query("qid") String query_id,
                                      @Query("vid") String video_id,
                                      @Query("resp") String feedback,
                                      @Query("context") String context);
}
