/*
 * Declares a Retrofit GET endpoint that cancels an appointment. It sends the version, user, device
 * and appointment ids as query parameters and delivers the parsed CancelApptResponse through an
 * RxJava Observable.
 */
package in.drarerio.user.home.model;

import in.drarerio.user.retrofit.model.CancelApptResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CancelAppointment {

    @GET("/user/cancel_appointment")
    Observable<CancelApptResponse> cancel(@Query("v") String version,
                                @Query("user_id") String userId,
                                @Query("device_id") String deviceId,
                                @Query("appt_id") String apptId);
}
