/*
 * Sends a GET to /utility/gcm_register with six string query parameters, including reg_id and
 * emails, and parses the reply as a SimpleResponse; Retrofit leaves a null argument out of the
 * URL.
 */
package in.drarerio.user.retrofit;

import in.drarerio.user.retrofit.model.SimpleResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GcmRegisterService {
  @GET("/utility/gcm_register")
  Call<SimpleResponse> gcmSend(@Query("v") String version,
                               @Query("user_id") String user_id,
                               @Query("device_id") String device_id,
                               @Query("user_type") String user_type,
                               @Query("reg_id") String reg_id,
                               @Query("emails") String emails);
}
