/*
 * POSTs a UserProfile as the request body to /health_records/add_uprofile and returns a Call that
 * yields a UserProfileConfirm.
 */
package in.drarerio.user.retrofit;

import in.drarerio.user.model.UserProfile;
import in.drarerio.user.model.UserProfileConfirm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserProfileService {
  @POST("/health_records/add_uprofile")
  Call<UserProfileConfirm> addProfiles(@Body UserProfile profile);
}
