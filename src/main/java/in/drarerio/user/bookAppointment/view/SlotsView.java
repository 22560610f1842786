package in.drarerio.user.bookAppointment.view;

import com.google.gson.l;

/**
 * Receives the results and the loading and error states from SlotsPresenter.
 */
public interface SlotsView {

    void showSlots(l slotsresp);

    void hideSlotsLoading();

    void showSlotsError();
}
