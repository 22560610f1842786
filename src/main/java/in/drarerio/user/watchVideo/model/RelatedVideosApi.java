/*
 * Retrofit GET to a caller-supplied full URL, emitted as an Observable JsonArray.
 */
package in.drarerio.user.watchVideo.model;

import com.google.gson.JsonArray;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface RelatedVideosApi {

    @GET
    Observable<JsonArray> makeRequest(@Url String url);

}
