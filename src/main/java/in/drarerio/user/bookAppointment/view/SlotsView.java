/*
 * Screen contract for showing slots JSON, ending the slots loading state or reporting a load
 * error.
 */
package in.drarerio.user.bookAppointment.view;

import com.google.gson.JsonObject;

public interface SlotsView {

    void showSlots(JsonObject slotsresp);

    void hideSlotsLoading();

    void showSlotsLoadError();
}
