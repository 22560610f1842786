package in.drarerio.user.retrofit;

import com.google.gson.l;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RxApiHelper {
  /**
   * The given url replaces the base URL; a relative one is resolved against it.
   */
  @GET
  rx.b_2<l> makeRequest(@Url String url);
}
