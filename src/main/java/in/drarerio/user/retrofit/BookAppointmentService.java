/*
 * POSTs an Appointment as the request body to /user/book_appointment and emits the parsed
 * AppntBooked through an RxJava Observable.
 */
package in.drarerio.user.retrofit;

import in.drarerio.user.model.AppntBooked;
import in.drarerio.user.model.Appointment;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BookAppointmentService {
  @POST("/user/book_appointment")
  rx.Observable<AppntBooked> book(@Body Appointment details);
}
