/*
 * Sends a GET to a URL built entirely by the caller and parses the reply as a SimpleResponse.
 */
package in.drarerio.user.retrofit;

import in.drarerio.user.retrofit.model.SimpleResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface UTMRegisterService {
  @GET
  Call<SimpleResponse> utmSend(@Url String url);
}
