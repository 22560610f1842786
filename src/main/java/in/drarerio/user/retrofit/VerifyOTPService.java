/*
 * Sends a GET to /user_login/validate_otp, passing the entered code and the registration key as
 * the code and key query parameters.
 */
package in.drarerio.user.retrofit;

import in.drarerio.user.model.VerifyOtpResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VerifyOTPService {
  @GET("/user_login/validate_otp")
  Call<VerifyOtpResp> verify(@Query("code") String otp, @Query("key") String otpRegID);
}
