/*
 * Screen contract for booking: supplies the booking request as an Observable and shows its result,
 * the end of loading or an error.
 */
package in.drarerio.user.bookAppointment.view;

import in.drarerio.user.model.AppntBooked;
import in.drarerio.user.model.Appointment;

import rx.Observable;

public interface BookAppointmentView {

    void showBooked(AppntBooked res);

    void hideLoading();

    void showError();

    Observable<AppntBooked> bookAppointment(Appointment appointment);
}
