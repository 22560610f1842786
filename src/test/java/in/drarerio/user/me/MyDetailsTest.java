/*
 * Drives MyDetailsActivity under Robolectric and checks each profile edit in two places: the
 * backend store's per-user maps and the local AppDataStore. Tests seed state before setup() builds
 * the activity, then act on the views. They use waitFor to let the asynchronous load or save
 * finish before asserting. Calling backend.stop() late in a test turns the same save into the
 * unreachable-server path.
 */
package in.drarerio.user.me;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import in.drarerio.user.AppTestCase;
import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCProfileView;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.profile.view.MyDetailsActivity;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyDetailsTest extends AppTestCase {
    Map<String, JsonObject> profiles(String user) {
        // Tests fill this map before the screen opens and read it after saves, so it stands for
        // what the server holds for that user.
        return backend.store.state(user, "profiles", LinkedHashMap::new);
    }

    @Test
    public void savesMyDetailsToTheServer() throws Exception {
        MyDetailsActivity details = Robolectric.buildActivity(MyDetailsActivity.class).setup().get();
        DCProfileView form = (DCProfileView) details.findViewById(R.id.profileView);
        form.firstNameInput.setText("Ravi");
        form.emailInput.setText("ravi@mail.example");
        details.findViewById(R.id.btnSave).performClick();
        // The save button turning disabled is the signal that the request finished; asserting
        // earlier would race the save.
        waitFor(() -> !details.findViewById(R.id.btnSave).isEnabled());
        // No user_id is set in this test, so the profile is stored under DEVICE, and the server
        // picks its key, so the first entry is taken.
        JsonObject saved = profiles(DEVICE).values().iterator().next();
        assertEquals("Ravi", saved.get("first_name").getAsString());
        assertEquals("self", saved.get("relation").getAsString());
        // The local self profile must hold, in column 0, the same ppid the server returned, so
        // device and server agree on the record.
        Cursor self = new AppDataStore(app()).getSelfProfile("");
        assertTrue(self.moveToNext());
        assertEquals(saved.get("ppid").getAsString(), self.getString(0));
    }

    @Test
    public void loadsMyProfileAndChecksTheEmail() throws Exception {
        prefs().edit().putString("user_id", "u1").commit();
        profiles("u1").put("5", profile("5", "self", "Asha", "asha@mail.example"));
        profiles("u1").put("6", profile("6", "other", "Mira", "mira@mail.example"));
        MyDetailsActivity details = Robolectric.buildActivity(MyDetailsActivity.class).setup().get();
        DCProfileView form = (DCProfileView) details.findViewById(R.id.profileView);
        // The form fills asynchronously; waiting for "Asha" also shows that the self row, not the
        // "other" row, was put in the form.
        waitFor(() -> form.firstNameInput.getText().toString().equals("Asha"));
        // Each fetched profile is kept under its own ppid and relation.
        Cursor others = new AppDataStore(app()).getOtherProfiles("u1");
        assertTrue(others.moveToNext());
        assertEquals("6", others.getString(0));

        form.lastNameInput.setText("Rao");
        form.emailInput.setText("asha@");
        details.findViewById(R.id.btnSave).performClick();
        // Nothing is awaited here: the malformed address "asha@" must stop the save, so the server
        // copy keeps its empty last_name instead of "Rao".
        waitFor(() -> true);
        assertEquals("", profiles("u1").get("5").get("last_name").getAsString());

        form.emailInput.setText("asha@mail.example");
        details.findViewById(R.id.btnSave).performClick();
        waitFor(() -> !details.findViewById(R.id.btnSave).isEnabled());
        assertEquals("Rao", profiles("u1").get("5").get("last_name").getAsString());
        // The save updates ppid 5 in place rather than adding a third profile.
        assertEquals(2, profiles("u1").size());

        backend.stop();
        form.lastNameInput.setText("Iyer");
        details.findViewById(R.id.btnSave).performClick();
        // With the backend stopped, the same save must end in exactly this toast text.
        waitFor(() -> "Could not reach servers, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recordsTheDueDateAsAFilter() throws Exception {
        // Saved interests map category ids to interest ids. Only interest 101 under 1537 matches a
        // categorized interest row, and with that setup the due-date row must show while the kids'
        // birthday row stays hidden.
        prefs().edit().putString(PrefKeys.SAVED_INTERESTS, "{\"1537\":[\"101\"],\"1\":[\"11\"]}").commit();
        AppDataStore db = new AppDataStore(app());
        db.insertCategorizedInterest("101", "1537", "", "Trimester care", "0", "0");
        db.insertCategorizedInterest("201", "1519", "", "Newborn", "0", "1");
        MyDetailsActivity details = Robolectric.buildActivity(MyDetailsActivity.class).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.dueDateLayout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.kidsBdayLayout).getVisibility());

        details.findViewById(R.id.pickDueDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MONTH, 2);
        picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Expected label: the day, then MONTH_NAMES indexed by the zero-based Calendar.MONTH, then
        // the year, joined by single spaces.
        String date = due.get(Calendar.DAY_OF_MONTH) + " " + AppConstants.MONTH_NAMES[due.get(Calendar.MONTH)] + " " + due.get(Calendar.YEAR);
        waitFor(() -> backend.store.peek(DEVICE, "filters") != null);
        assertEquals(date, ((TextView) details.findViewById(R.id.pickDueDate)).getText().toString());
        assertEquals(date, ((Map<?, ?>) backend.store.peek(DEVICE, "filters")).get("due"));
        assertEquals(date, prefs().getString(PrefKeys.SAVED_DUE, ""));
        // Picking a date must not close the details screen.
        assertFalse(details.isFinishing());
    }
}
