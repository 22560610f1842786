package in.drarerio.user.bookAppointment.view;

import com.google.gson.l;

/**
 * Receives the results and the loading and error states from BookingDetailsPresenter.
 */
public interface BookingDetailsView {

    void showDetails(l slotsresp);

    void hideDetailsLoading();

    void showDetailsError();
}
