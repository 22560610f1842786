/*
 * Drives the app from its launcher to the main screen under Robolectric against a local backend.
 * It checks the tab titles and search, the first-run guide, the drawer that opens by itself while
 * a broadcast is live, the order in which back dismisses things, every drawer entry, the
 * once-a-day update dialog, and the rating dialog opened from a notification. Time passes only
 * when frames or waitFor advance the main looper, so each assertion that depends on a delay or a
 * request comes after one of them.
 */
package in.drarerio.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.search.view.SearchActivity;
import in.drarerio.user.utils.PrefKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh backend and device id from AppTestCase. Edits to backend.store made
 * before launch change what the app receives.
 */
public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensTheMainScreen() throws Exception {
        BaseActivity home = launch().get();
        // Waits until the app's request to /log/home reaches the backend before reading the tab
        // titles.
        waitFor(() -> !logged(DEVICE, "/log/home").isEmpty());
        assertEquals(Arrays.asList("HealthTube", "Discover", "Ask"), texts(home.findViewById(R.id.tabs)));
        home.findViewById(R.id.searchView).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // First run: the upgrade guide covers the screen. A healthcast is live at the stand-in, so the
        // drawer opens by itself a second later, its HealthCast row blinking "Live".
        assertTrue(home.findViewById(R.id.imageViewUG).isShown());
        // 1500 ms of frames covers the one-second delay before the drawer opens, plus its slide
        // animation.
        frames(home, 1500);
        DrawerLayout drawerLayout = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        // Only the first five shown texts are compared. "Live" sits between HealthCast and My
        // Queries because texts walks the views in drawing order.
        assertEquals(Arrays.asList("Menu", "Home", "HealthCast", "Live", "My Queries"),
                texts(home.findViewById(R.id.fragment_navigation_drawer)).subList(0, 5));

        // Back closes the drawer, then the guide, then goes to the first tab, then leaves.
        home.onBackPressed();
        // Half a second of frames lets the drawer finish sliding shut before isDrawerOpen is read.
        frames(home, 500);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        assertFalse(home.findViewById(R.id.imageViewUG).isShown());
        // After the guide closes, the pager is not on the first tab, so the next back press
        // returns to tab 0 instead of leaving.
        assertFalse(home.feedsTabStrip.pager.getCurrentItem() == 0);
        home.onBackPressed();
        assertEquals(0, home.feedsTabStrip.pager.getCurrentItem());
        // An expanded fab menu takes the next back press for itself: it collapses and the activity
        // does not finish.
        home.healthFeedFragment.fabMenu.expand();
        home.onBackPressed();
        assertFalse(home.healthFeedFragment.fabMenu.isExpanded());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // The guide shows on the first run only.
        assertFalse(launch().get().findViewById(R.id.imageViewUG).isShown());
    }

    @Test
    public void drawerItemsShowTheirScreens() throws Exception {
        BaseActivity home = launch().get();
        home.findViewById(R.id.imageViewUG).performClick();
        ListView list = (ListView) home.findViewById(R.id.drawerList);
        String[] titles = home.getResources().getStringArray(R.array.nav_list_array);
        // Starts at 1, skipping position 0, and clicks each remaining drawer row in turn. Every
        // screen it opens must hide the search bar.
        for (int position = 1; position < titles.length; position++) {
            list.performItemClick(list.getChildAt(position), position, position);
            // waitFor with a condition that is always true idles the main looper once, so the
            // clicked screen's fragment transaction runs before its title is read.
            waitFor(() -> true);
            assertEquals(titles[position], ((TextView) home.findViewById(R.id.title)).getText().toString());
            assertFalse(home.findViewById(R.id.searchBarLayout).isShown());
        }
        // The version text is checked only after the loop, on the screen of the last drawer entry.
        assertTrue(texts(home.findViewById(R.id.content)).contains("Version 1.4.8.2"));

        // Back from any screen but Home shows Home at its first tab.
        home.onBackPressed();
        waitFor(() -> true);
        assertTrue(home.findViewById(R.id.searchBarLayout).isShown());
        assertFalse(texts(home.findViewById(R.id.content)).contains("Version 1.4.8.2"));
        assertEquals(0, home.feedsTabStrip.pager.getCurrentItem());
    }

    @Test
    public void updateDialogShowsOnceADay() throws Exception {
        // Set before launch so the app's first request already receives latest_version 48. The
        // assertions below show that this value brings up the update dialog.
        backend.store.data.getAsJsonObject("app").addProperty("latest_version", 48);
        ActivityController<BaseActivity> home = launch();
        frames(home.get(), 2500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Update available"));
        dialog.findViewById(R.id.updateLaterButton).performClick();
        assertFalse(dialog.isShowing());

        // A full pause-to-resume cycle on the same day must create no new dialog, so the latest
        // dialog is still the one dismissed above.
        home.pause().stop().restart().start().resume();
        frames(home.get(), 2500);
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // The next day.
        home.get().prefs.edit().putString(PrefKeys.UPDATE_POPUP_SHOWN, new SimpleDateFormat("dd MM yyyy")
                .format(new Date(System.currentTimeMillis() - 86400000L))).commit();
        // UPDATE_POPUP_SHOWN is backdated by 86400000 ms, one day, in the app's dd MM yyyy format.
        // On resume the dialog must show again without any frames passing.
        home.pause().stop().restart().start().resume();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The update button must start an activity whose data is the store page for this package.
        dialog.findViewById(R.id.updateButton).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=in.drarerio.user",
                shadowOf(home.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateDialogFromANotificationOpensTheStoreAndLogs() throws Exception {
        // Built directly with notification extras, bypassing the launcher; the guide must stay
        // hidden on this path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("fromNotif", true).putExtra("thumbsUP", true);
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        assertFalse(home.findViewById(R.id.imageViewUG).isShown());
        // 600 ms of frames is enough for the rating dialog to appear.
        frames(home, 600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Enjoying the app? Please rate us."));
        dialog.findViewById(R.id.rateNowTextView).performClick();
        frames(home, 200);
        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        // The rating reaches the backend asynchronously, so the test polls its log. rated comes
        // back as the string "true" because log lines are maps of strings.
        waitFor(() -> !logged(DEVICE, "/log/app_rated").isEmpty());
        assertEquals("true", logged(DEVICE, "/log/app_rated").get(0).get("rated"));
    }

    /** Lets ms of time pass on the main thread, drawing frames as the display would (drawer slides run on them). */
    private static void frames(Activity activity, long ms) {
        // Each 50 ms step idles the looper, then draws the decor view onto an offscreen bitmap of
        // its size, so animations that advance on draw move too. ms is rounded up to a multiple of
        // 50: 1500 gives 30 steps, 510 gives 11.
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(canvas);
        }
    }

    /** The non-empty texts of the TextViews shown under view, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView shown : views(view, TextView.class)) {
            // Hidden views and empty texts are dropped, so list comparisons see only visible,
            // non-empty text.
            if (shown.isShown() && shown.getText().length() > 0) {
                texts.add(shown.getText().toString());
            }
        }
        return texts;
    }
}
