/*
 * Tests the My appointments screen against the test backend. Appointments are seeded into the
 * server's store for the test device, and the screen is opened through the home drawer. The tests
 * then build rows from the two list adapters, tap cancel, and check both the row text and the
 * status the server holds. A status of 0 shows as Confirmed and 1 as Canceled. A date far ahead
 * lands in the upcoming list and a date already gone lands in the past list.
 */
package in.drarerio.user.booking;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import in.drarerio.user.R;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.home.view.MyAppntsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MyAppointmentsTest extends BookingTestCase {

    /** An appointment as the server keeps it for dev1 (as book_appointment makes it). */
    void keep(String id, String date, int status) {
        JsonObject appointment = new JsonObject();
        // Fields no assertion reads get a placeholder value, so the record still has every field
        // the server sends.
        for (String field : new String[]{"user_id", "relation", "email", "gender", "date_of_birth", "mobile_number", "reason_for_visit", "area", "city"}) {
            appointment.addProperty(field, "x");
        }
        appointment.addProperty("appt_id", id);
        appointment.addProperty("ppid", "11");
        appointment.addProperty("first_name", "Priya");
        appointment.addProperty("last_name", "Sharma");
        appointment.addProperty("doctor_id", "1");
        appointment.addProperty("doctor_name", "Dr. Anita Rao");
        appointment.addProperty("hospital_location_id", "501");
        appointment.addProperty("clinic_name", "Sunrise Women's Clinic");
        appointment.addProperty("date", date);
        appointment.addProperty("time", "10:00");
        // A number, not text: 0 is a kept appointment and 1 a cancelled one, as the tests below
        // assert.
        appointment.addProperty("appt_status", status);
        // Keyed by appt_id, so seeding the same id twice replaces the earlier record.
        appointments().put(id, appointment);
    }

    Map<String, JsonObject> appointments() {
        return backend.store.state(DEVICE, "appointments", LinkedHashMap::new);
    }

    /** My appointments as the drawer's entry opens it, once both lists are drawn. */
    View open() throws Exception {
        BaseActivity home = show(Robolectric.buildActivity(BaseActivity.class));
        // Drawer position 3 is the entry that must bring up MyAppntsFragment, which the next lines
        // look up.
        shadowOf((ListView) home.findViewById(R.id.drawerList)).performItemClick(3);
        waitFor(() -> true);
        View screen = shown(home.getSupportFragmentManager(), MyAppntsFragment.class);
        // The upcoming list turning visible is taken as the point where both lists have been
        // drawn.
        waitFor(() -> screen.findViewById(R.id.upAppntsList).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void listsUpcomingAndPastAndCancelsOne() throws Exception {
        // One date far in the future and one in the past, so each list holds exactly one row.
        keep("2001", "2099-03-02", 0);
        keep("2002", "2020-01-06", 0);
        View screen = open();
        ListView upcoming = (ListView) screen.findViewById(R.id.upAppntsList), past = (ListView) screen.findViewById(R.id.pastAppntsList);
        assertEquals(1, upcoming.getAdapter().getCount());
        View row = upcoming.getAdapter().getView(0, null, upcoming);
        assertEquals("Dr. Anita Rao", text(row, R.id.docName));
        // Date 2099-03-02 and time 10:00 are rendered together with the weekday and AM/PM.
        assertEquals("Mon, Mar 2 2099 10:00 AM", text(row, R.id.dateTime));
        assertEquals("Confirmed", text(row, R.id.statusText));
        // Past rows keep their cancel control hidden.
        assertEquals(View.GONE, past.getAdapter().getView(0, null, past).findViewById(R.id.cancelText).getVisibility());

        row.findViewById(R.id.cancelText).performClick();
        // The row is rebuilt from the adapter on each check, so the poll sees the status once the
        // screen has updated its data.
        waitFor(() -> text(upcoming.getAdapter().getView(0, null, upcoming), R.id.statusText).equals("Canceled"));
        // The cancel reached the server: appointment 2001 went from 0 to 1.
        assertEquals(1, appointments().get("2001").get("appt_status").getAsInt());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedOrFailedCancelIsShown() throws Exception {
        keep("2001", "2099-03-02", 0);
        keep("2003", "2099-03-04", 0);
        View screen = open();
        ListView upcoming = (ListView) screen.findViewById(R.id.upAppntsList);
        // The server now holds 2001 as cancelled while the row still offers cancel, so the tap is
        // refused and the server's message appears as a toast.
        appointments().get("2001").addProperty("appt_status", 1);
        upcoming.getAdapter().getView(0, null, upcoming).findViewById(R.id.cancelText).performClick();
        waitFor(() -> "This appointment is already cancelled.".equals(ShadowToast.getTextOfLatestToast()));

        // With the backend stopped, the cancel of the second row cannot reach the server. The test
        // requires only that the dialog closes and that 2003 keeps status 0.
        backend.stop();
        upcoming.getAdapter().getView(1, null, upcoming).findViewById(R.id.cancelText).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, appointments().get("2003").get("appt_status").getAsInt());
    }
}
