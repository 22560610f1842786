/*
 * Calls /user_login/resend_otp with the given registration key sent as the key query parameter,
 * returning a Call for a SimpleResponse.
 */
package in.drarerio.user.retrofit;

import in.drarerio.user.retrofit.model.SimpleResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ResendOtpService {
  @GET("/user_login/resend_otp")
  Call<SimpleResponse> resend(@Query("key") String otpRegID);
}
