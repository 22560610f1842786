/*
 * Sends a GET to whatever URL the caller passes and parses the reply as a Gson JsonObject.
 */
package in.drarerio.user.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiHelper {
  @GET
  Call<JsonObject> makeRequest(@Url String url);
}
