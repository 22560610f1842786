/*
 * Exercises the doctor profile screen under Robolectric. It covers the details and clinics it
 * shows, paged videos, following with its count and bookmark, clinic rows that start booking or a
 * map (including a recycled row), sharing to WhatsApp, and an unknown doctor. open builds the
 * intent with a string doctorID and returns only once the name is filled. field reads private
 * fields reflectively and is used to inspect map markers, whose lists sit inside the map objects.
 * Backend state is read through the store's peek, and backend.stop shows what the screen keeps
 * locally.
 */
package in.drarerio.user.booking;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import in.drarerio.user.R;
import in.drarerio.user.bookAppointment.view.BookAppointmentActivity;
import in.drarerio.user.doctorProfile.view.DoctorProfileActivity;
import in.drarerio.user.doctorProfile.view.MapActivity;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DoctorProfileTest extends BookingTestCase {

    /** The profile as DCDoctorView and the /dp/ link open it, once the doctor is shown. */
    DoctorProfileActivity open(String doctorId) throws Exception {
        // Here doctorID is a string; the clinic row later hands booking an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorProfileActivity.class).putExtra("doctorID", doctorId);
        DoctorProfileActivity profile = show(Robolectric.buildActivity(DoctorProfileActivity.class, intent));
        // A non-empty name is the sign the doctor has loaded.
        waitFor(() -> ((TextView) profile.findViewById(R.id.profileName)).getText().length() > 0);
        return profile;
    }

    @Test
    public void showsTheDoctorWithClinicsAndPagedVideos() throws Exception {
        DoctorProfileActivity profile = open("1");
        assertEquals("Dr. Anita Rao", text(profile, R.id.profileName));
        assertEquals("Gynaecologist", text(profile, R.id.profileSpecialization));
        assertEquals("120", text(profile, R.id.followtextView));
        ListView expertise = (ListView) profile.findViewById(R.id.expertiseList);
        assertEquals(3, expertise.getAdapter().getCount());
        // getChildAt needs the list laid out, which holds once the name has appeared.
        assertEquals("Prenatal care", text(expertise.getChildAt(1), R.id.textExpertises));
        ListView clinics = (ListView) profile.findViewById(R.id.clinicList);
        assertEquals(2, clinics.getAdapter().getCount());
        View first = clinics.getAdapter().getView(0, null, clinics);
        // This row joins name and area with a bare comma, while the booking extra uses ", " and
        // adds the city.
        assertEquals("Sunrise Women's Clinic,Indiranagar", text(first, R.id.profileClinicName));
        assertEquals("600", text(first, R.id.cost));
        // Opens the week's timings in a dialog, one row per working day.
        clinics.getChildAt(0).findViewById(R.id.viewAllLayout).performClick();
        ListView week = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        assertEquals(3, week.getAdapter().getCount());
        View wednesday = week.getAdapter().getView(1, null, week);
        assertEquals("WEDNESDAY", text(wednesday, R.id.monText));
        assertEquals("5:00 PM - 7:00 PM", ((TextView) ((ViewGroup) wednesday.findViewById(R.id.timingsLayout)).getChildAt(1)).getText().toString());

        RecyclerView videos = (RecyclerView) profile.findViewById(R.id.doctorVideosListView);
        // The first page holds 3 videos. Scrolling far right loads the next page, for 5 in total.
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 3);
        videos.scrollBy(5000, 0);
        waitFor(() -> videos.getAdapter().getItemCount() == 5);
        // Scrolls back and idles so child 0 is laid out before it is clicked.
        videos.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        videos.getChildAt(0).performClick();
        Intent watch = shadowOf(profile).getNextStartedActivity();
        assertEquals(WatchVideoActivity.class.getName(), watch.getComponent().getClassName());

        // Opened again, the profile and the first videos come from the device's store.
        backend.stop();
        // With the backend stopped, opening still works from what the first visit stored.
        DoctorProfileActivity again = open("1");
        assertEquals(2, ((ListView) again.findViewById(R.id.clinicList)).getAdapter().getCount());
        RecyclerView stored = (RecyclerView) again.findViewById(R.id.doctorVideosListView);
        waitFor(() -> stored.getAdapter() != null && stored.getAdapter().getItemCount() == 3);
    }

    @Test
    public void followAndUnfollowTheDoctor() throws Exception {
        DoctorProfileActivity profile = open("2");
        TextView follow = (TextView) profile.findViewById(R.id.profileFollowButton);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        assertEquals("Following", follow.getText().toString());
        // Follow raises the count from 85 to 86 at once; the bookmark reaches the store later,
        // hence the wait.
        assertEquals("86", text(profile, R.id.followtextView));
        // The bookmark is kept under the doctor's id with the value "doctor".
        waitFor(() -> "doctor".equals(bookmarks().get("2")));

        follow.performClick();
        assertEquals("Follow", follow.getText().toString());
        assertEquals("85", text(profile, R.id.followtextView));
        waitFor(() -> !bookmarks().containsKey("2"));
    }

    private Map<?, ?> bookmarks() {
        Object bookmarks = backend.store.peek(DEVICE, "bookmarks");
        // peek gives null when nothing is stored, which is treated as no bookmarks.
        return bookmarks == null ? java.util.Collections.emptyMap() : (Map<?, ?>) bookmarks;
    }

    @Test
    public void aClinicOpensBookingAndItsMap() throws Exception {
        DoctorProfileActivity profile = open("1");
        ListView clinics = (ListView) profile.findViewById(R.id.clinicList);
        View second = clinics.getChildAt(1);
        second.findViewById(R.id.bookButtonDoc).performClick();
        Intent book = shadowOf(profile).getNextStartedActivity();
        assertEquals(BookAppointmentActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1, book.getIntExtra("doctorID", 0));
        // 502 is the second clinic's location id, with the city-qualified name as clinicNameArea.
        assertEquals(502, book.getIntExtra("doctorLocation", -1));
        assertEquals("City Care Hospital, Jayanagar, Bengaluru", book.getStringExtra("clinicNameArea"));

        second.findViewById(R.id.click).performClick();
        Intent map = shadowOf(profile).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        LatLng at = ((Bundle) map.getParcelableExtra("bundle")).getParcelable("KEY_LATLONG");
        assertEquals(12.9308, at.latitude, 1e-9);

        // The clinic's marker is placed once the device's location is known.
        MapActivity mapScreen = show(Robolectric.buildActivity(MapActivity.class, map));
        // An empty "gps" fix is enough to trigger marker placement. The clinic's marker is the
        // second of two.
        mapScreen.onLocationChanged(new Location("gps"));
        List<?> markers = (List<?>) field(field(mapScreen, "map"), "markers");
        assertEquals(2, markers.size());
        assertEquals("City Care Hospital, Jayanagar", field(markers.get(1), "title"));
    }

    @Test
    public void aRecycledClinicRowBooksAndMapsTheClinicItShows() throws Exception {
        DoctorProfileActivity profile = open("1");
        ListView clinics = (ListView) profile.findViewById(R.id.clinicList);
        // The first row's view, its map ready, is bound again to the second clinic as a scrolled list does.
        shadowOf(Looper.getMainLooper()).idle();
        // Passing the first row's view as convertView rebinds it to clinic 502, the way a scrolled
        // list reuses rows. Exactly one marker afterwards means the earlier clinic's marker is not
        // kept.
        View row = clinics.getAdapter().getView(1, clinics.getChildAt(0), clinics);
        assertEquals(1, ((List<?>) field(field(row.getTag(), "googleMap"), "markers")).size());
        // The extras follow the clinic now shown, not the one the view first displayed.
        row.findViewById(R.id.bookButtonDoc).performClick();
        Intent book = shadowOf(profile).getNextStartedActivity();
        assertEquals(502, book.getIntExtra("doctorLocation", -1));
        assertEquals("City Care Hospital, Jayanagar, Bengaluru", book.getStringExtra("clinicNameArea"));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void sharesTheProfileOnWhatsApp() throws Exception {
        DoctorProfileActivity profile = open("1");
        profile.findViewById(R.id.shareWA).performClick();
        // follewMe is shown while sharing and hidden again after about a second, once the WhatsApp
        // intent is started.
        assertEquals(View.VISIBLE, profile.follewMe.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent share = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Visit profile of Dr. Anita Rao to watch her videos and book appointment at her clinics. http://short.example/dp/1",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, profile.follewMe.getVisibility());
    }

    @Test
    public void anUnknownDoctorShowsNoProfile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorProfileActivity.class).putExtra("doctorID", "99");
        DoctorProfileActivity profile = show(Robolectric.buildActivity(DoctorProfileActivity.class, intent));
        // A hidden progress bar marks the end of loading. For id 99 the name stays empty and the
        // clinic list gets no adapter.
        waitFor(() -> profile.findViewById(R.id.profileProgress).getVisibility() == View.GONE);
        assertEquals("", text(profile, R.id.profileName));
        assertNull(((ListView) profile.findViewById(R.id.clinicList)).getAdapter());
    }
}
