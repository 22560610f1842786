/*
 * Books an appointment through the view's own request and acts as that request's Observer. An
 * AppntBooked result is shown, completion hides the loading state and an error shows the error
 * state. It also saves appointments locally through an AppDataStore built from the given context.
 */
package in.drarerio.user.bookAppointment.presenter;

import android.content.Context;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.bookAppointment.view.BookAppointmentView;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.model.AppntBooked;
import in.drarerio.user.model.Appointment;

import rx.Observer;

public class BookAppointmentPresenter extends BasePresenter implements Observer {

    AppDataStore repository;
    Context context;
    public BookAppointmentView view;

    public BookAppointmentPresenter(Context context) {
        this.context = context;
        this.repository = new AppDataStore(context);
    }

    @Override
    public void onCompleted() {
        view.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        view.showError();
    }

    @Override
    public void onNext(Object o) {
        showBooked((AppntBooked) o);
    }

    public void showBooked(AppntBooked res) {
        view.showBooked(res);
    }


    public void bookAppointment(Appointment appointment) {
        // Cancels any booking still in flight before starting the new one, so only the latest
        // request reports back; view must already be set, or the call fails.
        unsubscribe();
        subscribe(view.bookAppointment(appointment), this);
    }

    /**
     * Only stores the appointment (its id, the user id, its type, its JSON and whether it is
     * confirmed) through the local repository; no OTP is requested here.
     */
    public void saveAppointment(String appointmentId, String userId, String type, String appointmentJson, boolean confirmed) {

        repository.insertAppointment(appointmentId, userId, type, appointmentJson, confirmed);
    }
}
