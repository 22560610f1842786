package in.drarerio.user.watchVideo.model;

import com.google.gson.g;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.b_2;

public interface RelatedVideosApi {

    @GET
    b_2<g> makeRequest(@Url String url);

}
