/*
 * Gives two declarations of GET /videos/ask_doctors. One returns a Call for the caller to execute
 * or enqueue. The other returns an RxJava Observable and also sends profile fields: ppid,
 * relation, gender and date_of_birth.
 */
package in.drarerio.user.retrofit;

import in.drarerio.user.retrofit.model.AskDocResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AskDoctorService {
  /**
   * context and videoId both map to the query name context, so when both are non-null the URL
   * carries context twice, in argument order.
   */
  @GET("/videos/ask_doctors")
  Call<AskDocResponse> askDoctor(@Query("v") String versionNumber,
                                 @Query("user_id") String userId,
                                 @Query("device_id") String androidId,
                                 @Query("query") String queryText,
                                 @Query("context") String context,
                                 @Query("context") String videoId);

  @GET("/videos/ask_doctors")
  rx.Observable<AskDocResponse> askDoctor(@Query("v") String versionNumber,
                                   @Query("user_id") String userId,
                                   @Query("device_id") String androidId,
                                   @Query("query") String queryText,
                                   @Query("context") String source,
                                   @Query("ppid") String ppId,
                                   @Query("relation") String relation,
                                   @Query("gender") String gender,
                                   @Query("date_of_birth") String dob
  );
}
