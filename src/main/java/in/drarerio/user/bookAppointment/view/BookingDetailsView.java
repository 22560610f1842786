/*
 * Screen contract for showing booking details JSON, ending its loading state or reporting an
 * error.
 */
package in.drarerio.user.bookAppointment.view;

import com.google.gson.JsonObject;

public interface BookingDetailsView {

    void showDetails(JsonObject slotsresp);

    void hideDetailsLoading();

    void showDetailsError();
}
