package in.drarerio.user.booking;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import in.drarerio.user.AppTestCase;
import in.drarerio.user.R;
import in.drarerio.user.bookAppointment.view.BookAppointmentActivity;
import in.drarerio.user.doctorProfile.view.DoctorProfileActivity;
import in.drarerio.user.doctorProfile.view.MapActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DoctorProfileTest extends AppTestCase {

    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
    }

    /** The profile as DCDoctorView and the /dp/ link open it, once the doctor is shown. */
    static DoctorProfileActivity open(String doctorId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorProfileActivity.class).putExtra("doctorID", doctorId);
        DoctorProfileActivity profile = Robolectric.buildActivity(DoctorProfileActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) profile.findViewById(R.id.profileName)).getText().length() > 0);
        return profile;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void showsTheDoctorWithClinicsAndPagedVideos() throws Exception {
        DoctorProfileActivity profile = open("1");
        assertEquals("Dr. Anita Rao", text(profile, R.id.profileName));
        assertEquals("Gynaecologist", text(profile, R.id.profileSpecialization));
        assertEquals("120", text(profile, R.id.followtextView));
        ListView expertise = (ListView) profile.findViewById(R.id.expertiseList);
        assertEquals(3, expertise.getAdapter().getCount());
        assertEquals("Prenatal care", text(expertise.getChildAt(1), R.id.textExpertises));
        ListView clinics = (ListView) profile.findViewById(R.id.clinicList);
        assertEquals(2, clinics.getAdapter().getCount());
        View first = clinics.getAdapter().getView(0, null, clinics);
        assertEquals("Sunrise Women's Clinic,Indiranagar", text(first, R.id.profileClinicName));
        assertEquals("600", text(first, R.id.cost));

        RecyclerView videos = (RecyclerView) profile.findViewById(R.id.doctorVideosListView);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 3);
        videos.scrollBy(5000, 0);
        waitFor(() -> videos.getAdapter().getItemCount() == 5);
    }

    @Test
    public void followAndUnfollowTheDoctor() throws Exception {
        DoctorProfileActivity profile = open("2");
        TextView follow = (TextView) profile.findViewById(R.id.profileFollowButton);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        assertEquals("Following", follow.getText().toString());
        assertEquals("86", text(profile, R.id.followtextView));
        waitFor(() -> "doctor".equals(bookmarks().get("2")));

        follow.performClick();
        assertEquals("Follow", follow.getText().toString());
        assertEquals("85", text(profile, R.id.followtextView));
        waitFor(() -> !bookmarks().containsKey("2"));
    }

    private Map<?, ?> bookmarks() {
        Object bookmarks = backend.store.peek("dev1", "bookmarks");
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
        assertEquals(502, book.getIntExtra("doctorLocation", -1));
        assertEquals("City Care Hospital, Jayanagar, Bengaluru", book.getStringExtra("clinicNameArea"));

        second.findViewById(R.id.click).performClick();
        Intent map = shadowOf(profile).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        LatLng at = ((Bundle) map.getParcelableExtra("bundle")).getParcelable("KEY_LATLONG");
        assertEquals(12.9308, at.latitude, 1e-9);

        // The clinic's marker is placed once the device's location is known.
        MapActivity mapScreen = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        mapScreen.onLocationChanged(new Location("gps"));
        List<?> markers = (List<?>) field(field(mapScreen, "map"), "markers");
        assertEquals(2, markers.size());
        assertEquals("City Care Hospital, Jayanagar", field(markers.get(1), "title"));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void sharesTheProfileOnWhatsApp() throws Exception {
        DoctorProfileActivity profile = open("1");
        profile.findViewById(R.id.shareWA).performClick();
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
        DoctorProfileActivity profile = Robolectric.buildActivity(DoctorProfileActivity.class, intent).setup().get();
        waitFor(() -> profile.findViewById(R.id.profileProgress).getVisibility() == View.GONE);
        assertEquals("", text(profile, R.id.profileName));
        assertNull(((ListView) profile.findViewById(R.id.clinicList)).getAdapter());
    }
}
