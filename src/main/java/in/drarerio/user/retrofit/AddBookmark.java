/*
 * Declares a GET to /videos/add_bookmark whose five strings go out as query parameters v, user_id,
 * device_id, type and bookmarked_id; the last Java parameter, bookmark_id, maps to bookmarked_id.
 */
package in.drarerio.user.retrofit;

import in.drarerio.user.retrofit.model.BookmarkResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AddBookmark {
  @GET("/videos/add_bookmark")
  Call<BookmarkResponse> addBookmark(@Query("v") String v,
                                     @Query("user_id") String user_id,
                                     @Query("device_id") String device_id,
                                     @Query("type") String type,
                                     @Query("bookmarked_id") String bookmark_id);
}
