/*
 * Drives the appointment-booking screen end to end under Robolectric: opening it for a doctor
 * (with or without a clinic), stepping the day label to a working weekday, tapping a slot, filling
 * the patient's details and confirming the phone by an SMS code. The helpers chain in that order.
 * open builds the intent and shows the activity, stepTo clicks the next arrow and waits for each
 * new label, tapSlot clicks a grid cell and advances the main looper, and fillDetails fills every
 * field. Progress is read from the pager index, which moves 1 (slots), 2 (details), 3 (code entry)
 * and 4 (booked summary). Outcomes are read from the backend store's appointments, phones and sms
 * entries.
 */
package in.drarerio.user.booking;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import in.drarerio.user.R;
import in.drarerio.user.bookAppointment.view.BookAppointmentActivity;
import in.drarerio.user.home.view.BaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends BookingTestCase {
    /**
     * Ten digits pass the screen's phone check, while "98765" in the second test does not. The
     * same value keys the SMS list as "phone:" + PHONE.
     */
    static final String PHONE = "9876543210";

    /** Booking as DCDoctorView's book button starts it, or a clinic row's (with its location). */
    BookAppointmentActivity open(int doctorId, int clinic, String clinicName) throws Exception {
        // doctorID goes in as an int, the same type the profile screen's clinic row sends in
        // DoctorProfileTest.
        Intent intent = new Intent(app(), BookAppointmentActivity.class)
                .putExtra("doctorID", doctorId).putExtra("doctorName", "Dr. Anita Rao").putExtra("doctorTmb", "/media/doctors/1.jpg");
        // With clinic 0 no location extras are sent, so the first test must pick a clinic from the
        // location list to reach page 1. With 501 the tests go straight to stepping days on the
        // slot page.
        if (clinic > 0) {
            intent.putExtra("doctorLocation", clinic).putExtra("clinicNameArea", clinicName);
        }
        BookAppointmentActivity book = show(Robolectric.buildActivity(BookAppointmentActivity.class, intent));
        // The condition is already true, so this returns as soon as waitFor first checks it.
        waitFor(() -> true);
        return book;
    }

    static int page(BookAppointmentActivity book) {
        return ((ViewPager) book.findViewById(R.id.viewpager)).getCurrentItem();
    }

    /** The pager's page that holds the view id. */
    static View pageOf(BookAppointmentActivity book, int id) {
        // Climbs parents until the direct child of the ViewPager. The id must lie inside the
        // pager, or the walk reaches the window root and the cast fails. Scoping lookups to one
        // page matters because ids such as nextBut occur on several pages.
        View view = book.findViewById(id);
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Steps the slot page to the next day on one of the weekdays (Calendar.MONDAY...). */
    static String stepTo(BookAppointmentActivity book, int... weekdays) throws Exception {
        // Matches the day label's pattern. Locale.ENGLISH keeps day and month names parseable
        // whatever the default locale is.
        SimpleDateFormat shown = new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH);
        waitFor(() -> text(book, R.id.daystextView).length() > 0);
        Calendar day = Calendar.getInstance();
        day.setTime(shown.parse(text(book, R.id.daystextView)));
        // Always steps at least once, so the day shown at the start is never returned even if it
        // matches. For example, starting on a Monday with MONDAY, WEDNESDAY, FRIDAY, it steps to
        // Tuesday (no match), then to Wednesday and returns. The loop has no bound, so at least
        // one weekday must be passed.
        while (true) {
            day.add(Calendar.DATE, 1);
            book.findViewById(R.id.nextArrow).performClick();
            String label = shown.format(day.getTime());
            // Each click is confirmed by the label reaching the expected next day before its
            // weekday is checked or another click is sent.
            waitFor(() -> text(book, R.id.daystextView).equals(label));
            for (int weekday : weekdays) {
                if (day.get(Calendar.DAY_OF_WEEK) == weekday) {
                    // This form matches the "date" field stored on the appointment, which the
                    // tests compare it against.
                    return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
                }
            }
        }
    }

    /** Taps the slot at position of a slot grid (morningSlots, noonlots, eveSlots). */
    static void tapSlot(BookAppointmentActivity book, int grid, int position) {
        // grid is the included layout (morning, noon or evening), and slotsGrid is the grid inside
        // it. getView with a null convertView builds a fresh cell whose click listener is the one
        // fired.
        GridView slots = (GridView) book.findViewById(grid).findViewById(R.id.slotsGrid);
        slots.getAdapter().getView(position, null, slots).performClick();
        // Advances the main looper's clock 300 ms so work the tap posts with a delay has run
        // before the caller asserts the page or a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void type(BookAppointmentActivity book, int id, String text) {
        ((EditText) book.findViewById(id)).setText(text);
    }

    /** Fills the patient's details; the date of birth through its picker dialog. */
    static void fillDetails(BookAppointmentActivity book, String email, String phone) {
        book.findViewById(R.id.dcGenderView).findViewById(R.id.female).performClick();
        type(book, R.id.fnameInput, "Priya");
        type(book, R.id.lnameInput, "Sharma");
        // Focusing the birth-date field is what opens the picker, so the latest dialog is that
        // picker.
        book.findViewById(R.id.dobInput).requestFocus();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.datepicker)).updateDate(1990, 3, 12);
        picker.findViewById(R.id.done).performClick();
        type(book, R.id.reasonInput, "Routine checkup");
        type(book, R.id.emailInput, email);
        type(book, R.id.phInput, phone);
    }

    Map<String, JsonObject> appointments() {
        // A LinkedHashMap keeps insertion order, so values().iterator().next() is the first
        // appointment held.
        return backend.store.state(DEVICE, "appointments", java.util.LinkedHashMap::new);
    }

    String lastSms() {
        // Takes the newest message's last six characters as the code, so a text ending in 482913
        // yields "482913". It fails if no SMS has been stored.
        List<?> sms = (List<?>) backend.store.peek("phone:" + PHONE, "sms");
        String text = (String) sms.get(sms.size() - 1);
        return text.substring(text.length() - 6);
    }

    @Test
    public void booksASlotAndConfirmsThePhoneByOtp() throws Exception {
        BookAppointmentActivity book = open(1, 0, null);
        ListView locations = (ListView) book.findViewById(R.id.locListView);
        waitFor(() -> locations.getAdapter() != null);
        // Two clinic rows for doctor 1, the same two the profile screen lists.
        assertEquals(2, locations.getAdapter().getCount());
        shadowOf(locations).performItemClick(0);
        assertEquals(1, page(book));
        assertEquals("Sunrise Women's Clinic, Indiranagar, Bengaluru", text(book, R.id.clinicName));
        // Monday, Wednesday and Friday are the days with slots at this clinic. The second test
        // shows the other days give the "not at this clinic" message.
        String day = stepTo(book, Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY);
        tapSlot(book, R.id.morningSlots, 1);
        assertEquals(2, page(book));
        // Position 1 of the morning grid is the 10:00 AM slot, stored as time "10:00".
        assertTrue(text(book, R.id.slotTextView).endsWith(" 10:00 AM"));

        fillDetails(book, "priya@example.com", PHONE);
        // The "invisible" overlay, which answers a tap with "Please fill all the fields" in the
        // second test, is gone once every field is filled.
        assertEquals(View.GONE, book.findViewById(R.id.invisible).getVisibility());
        pageOf(book, R.id.profileView).findViewById(R.id.nextBut).performClick();
        waitFor(() -> page(book) == 3);
        // held is the stored object itself. The later check that appt_status became 0 reads this
        // same reference, so the status must change in place.
        JsonObject held = appointments().values().iterator().next();
        assertEquals(day, held.get("date").getAsString());
        assertEquals("10:00", held.get("time").getAsString());
        assertEquals("1990-04-12", held.get("date_of_birth").getAsString());
        // Status 2 while the phone is unconfirmed; it becomes 0 after a correct code.
        assertEquals(2, held.get("appt_status").getAsInt());

        // The code field opens for typing once no SMS has been read.
        EditText otp = (EditText) book.findViewById(R.id.otpEditText);
        // The code field stays disabled for 15 seconds after sending, and is disabled again by
        // resend.
        assertFalse(otp.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(otp.isEnabled());
        String first = lastSms();
        book.findViewById(R.id.resend).performClick();
        assertFalse(otp.isEnabled());
        waitFor(() -> ((List<?>) backend.store.peek("phone:" + PHONE, "sms")).size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The code from before the resend is refused as expired; only the newest one confirms.
        otp.setText(first);
        pageOf(book, R.id.otpEditText).findViewById(R.id.nextBut).performClick();
        waitFor(() -> "Code expired, please tap on resend to get new code".equals(ShadowToast.getTextOfLatestToast()));
        otp.setText(lastSms());
        pageOf(book, R.id.otpEditText).findViewById(R.id.nextBut).performClick();
        waitFor(() -> text(book, R.id.statusMessage).equals("Verification successful"));
        assertEquals(0, held.get("appt_status").getAsInt());
        // The summary page follows the success message after a 2-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, page(book));
        View booked = pageOf(book, R.id.nameBooked);
        assertEquals("Priya Sharma", text(booked, R.id.nameBooked));
        assertEquals("Dr. Anita Rao", text(booked, R.id.doctorNameBooked));
        assertEquals("Sunrise Women's Clinic, Indiranagar, Bengaluru", text(booked, R.id.clinicNameBooked));
        assertEquals(PHONE, text(booked, R.id.phBooked));

        booked.findViewById(R.id.appointments).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        // The appointments button opens the home screen with toMyAppnts set.
        assertTrue(next.getBooleanExtra("toMyAppnts", false));
    }

    static final String CLINIC = "Sunrise Women's Clinic, Indiranagar, Bengaluru";

    @Test
    public void eachDetailIsCheckedAndAWrongOtpMeansBookingAgain() throws Exception {
        // Passing clinic 501 skips the location list, so stepping starts on the slot page.
        BookAppointmentActivity book = open(1, 501, CLINIC);
        stepTo(book, Calendar.TUESDAY, Calendar.THURSDAY, Calendar.SATURDAY, Calendar.SUNDAY);
        // On a day without sessions the message replaces the grids, and the morning grid is
        // hidden.
        assertTrue(text(book, R.id.noSlotsTextView).startsWith("The doctor is not at this clinic on "));
        assertEquals(View.GONE, book.findViewById(R.id.morningSlots).getVisibility());
        stepTo(book, Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY);
        tapSlot(book, R.id.morningSlots, 0);

        // Tapping the overlay before any field is filled only shows the toast.
        book.findViewById(R.id.invisible).performClick();
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());
        // Both the email and the phone are invalid. The phone toast comes first, so the phone is
        // checked before the email.
        fillDetails(book, "priya@example", "98765");
        Button bookButton = (Button) pageOf(book, R.id.profileView).findViewById(R.id.nextBut);
        bookButton.performClick();
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        type(book, R.id.phInput, PHONE);
        bookButton.performClick();
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        // No appointment is held while validation fails.
        assertTrue(appointments().isEmpty());
        type(book, R.id.emailInput, "priya@example.com");
        bookButton.performClick();
        waitFor(() -> page(book) == 3);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        ((EditText) book.findViewById(R.id.otpEditText)).setText(lastSms().equals("000000") ? "111111" : "000000");
        pageOf(book, R.id.otpEditText).findViewById(R.id.nextBut).performClick();
        waitFor(() -> "Invalid OTP, please book again.".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code deletes the held appointment, and after 2 seconds the screen returns to the
        // details page.
        assertTrue(appointments().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, page(book));
    }

    @Test
    public void aConfirmedPhoneBooksAtOnceAndATakenSlotIsRefused() throws Exception {
        // A phone already in the device's confirmed set skips the code page: the booking lands on
        // page 4 with status 0.
        backend.store.state(DEVICE, "phones", java.util.HashSet::new).add(PHONE);
        BookAppointmentActivity first = open(1, 501, CLINIC);
        String day = stepTo(first, Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY);
        tapSlot(first, R.id.morningSlots, 0);
        fillDetails(first, "priya@example.com", PHONE);
        pageOf(first, R.id.profileView).findViewById(R.id.nextBut).performClick();
        waitFor(() -> page(first) == 4);
        assertEquals(0, appointments().values().iterator().next().get("appt_status").getAsInt());
        assertEquals(day, appointments().values().iterator().next().get("date").getAsString());

        // A second screen tries the same day and slot; the tap is refused with a toast and the
        // pager stays on page 1.
        BookAppointmentActivity second = open(1, 501, CLINIC);
        stepTo(second, Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY);
        tapSlot(second, R.id.morningSlots, 0);
        assertEquals("Slot is already booked.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page(second));
    }

    @Test
    public void savedProfilesAreSyncedAndOneIsPicked() throws Exception {
        // newProfilesDigest differs from the stored ProfilesDigest, so opening the screen syncs
        // profiles. ProfilesDigest becoming "d2" is the sign the sync finished.
        prefs().edit().putString("user_id", "u7").putString("newProfilesDigest", "d2").commit();
        Map<String, JsonObject> saved = backend.store.state("u7", "profiles", java.util.LinkedHashMap::new);
        saved.put("12", profile("12", "other", "Meera", "meera@example.com"));
        saved.put("13", profile("13", "other", "Arjun", "arjun@example.com"));
        BookAppointmentActivity book = open(1, 501, CLINIC);
        waitFor(() -> "d2".equals(prefs().getString("ProfilesDigest", "")));
        stepTo(book, Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY);
        tapSlot(book, R.id.morningSlots, 2);
        // Without a pick, the details start empty.
        assertEquals("", ((EditText) book.findViewById(R.id.fnameInput)).getText().toString());

        // Choosing the other option under bookFor shows the saved profiles grid, with one cell per
        // synced profile.
        book.findViewById(R.id.bookFor).findViewById(R.id.female).performClick();
        GridView others = (GridView) book.findViewById(R.id.otherProfiles);
        assertEquals(View.VISIBLE, others.getVisibility());
        assertEquals(2, others.getAdapter().getCount());
        // Picking cell 1 fills the form from Arjun's profile.
        others.getAdapter().getView(1, null, others).performClick();
        assertEquals("Arjun", ((EditText) book.findViewById(R.id.fnameInput)).getText().toString());
        assertEquals("arjun@example.com", ((EditText) book.findViewById(R.id.emailInput)).getText().toString());
    }

    @Test
    public void theForwardArrowPastTheBookingWindowShowsNoSlotsOfTheDayBefore() throws Exception {
        BookAppointmentActivity book = open(1, 501, CLINIC);
        waitFor(() -> text(book, R.id.daystextView).length() > 0);
        Calendar last = Calendar.getInstance();
        // 90 days ahead is the last day inside the booking window.
        last.add(Calendar.DATE, 90);
        // Tapping the day label opens a DatePickerDialog.
        book.findViewById(R.id.daystextView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String label = new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH).format(last.getTime());
        waitFor(() -> text(book, R.id.daystextView).equals(label));
        View slots = pageOf(book, R.id.daystextView).findViewById(R.id.fullLayout);
        assertEquals(View.VISIBLE, slots.getVisibility());

        // Day 91 is past the window: its slots are refused, and day 90's (which would book day 91) are not offered.
        book.findViewById(R.id.nextArrow).performClick();
        // The next arrow shows a loading dialog; its closing marks the end of the refused fetch.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(View.GONE, slots.getVisibility());
    }
}
