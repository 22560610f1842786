/*
 * Exercises interest selection, the user's chosen subcategories per category, through the real
 * screens against the in-process test backend. Each test signs in, then changes interests from one
 * of three entry points: the feed's set-interests prompt, the refine screen opened from Me, or a
 * Discover category's dialog. It then reads the server-side preferences map back through saved().
 * The helpers locate subcategory cells by a tag prefix built from the category and subcategory
 * ids. Some tests repoint BackendRedirect.baseUrl at an unreachable address, so the first load
 * fails and the retry path is exercised before the real URL is restored.
 */
package in.drarerio.user.feed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import in.drarerio.user.R;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.interests.view.EditInterestsActivity;
import in.drarerio.user.retrofit.BackendRedirect;
import in.drarerio.user.utils.PrefKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InterestsTest extends FeedTestCase {

    /** The grid cell of subcategory scid in category cid, scrolled into view. */
    static View cell(EditInterestsActivity interests, String cid, String scid) throws Exception {
        ListView categories = (ListView) interests.findViewById(R.id.scrollView);
        // Scrolling and searching only work once the adapter is attached and at least one row has
        // been laid out.
        waitFor(() -> categories.getAdapter() != null && categories.getChildCount() > 0);
        for (int row = 0; row < categories.getAdapter().getCount(); row++) {
            // Each row is scrolled into view in turn because a ListView only has child views for
            // rows on screen. The condition in waitFor is already true and is used only for the
            // waiting it does, so layout can catch up.
            categories.setSelection(row);
            waitFor(() -> true);
            for (int i = 0; i < categories.getChildCount(); i++) {
                // The trailing comma keeps the match exact on the subcategory: "3,31," matches a
                // cell tagged for 3/31 but not one for 3/310.
                View found = find(categories.getChildAt(i), cid + "," + scid + ",");
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached only after every row has been scrolled to and none of the visible children
        // carried the tag.
        throw new AssertionError("no cell " + cid + "/" + scid);
    }

    /** Scrolls Discover to its third category and opens that category's interest dialog. */
    static GridView thirdCategorysDialog(View discover) throws Exception {
        ListView categories = (ListView) discover.findViewById(R.id.scrollView);
        waitFor(() -> categories.getChildCount() > 0);
        categories.setSelection(2);
        // Waiting until the first visible position is 2 guarantees that child 0 is the third
        // category's row and not a stale one.
        waitFor(() -> categories.getFirstVisiblePosition() == 2);
        categories.getChildAt(0).findViewById(R.id.setInterest).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // The test data gives this category two subcategories, so a grid with two children means
        // the dialog has finished loading.
        waitFor(() -> grid.getChildCount() == 2);
        return grid;
    }

    static View find(View view, String tagStart) {
        // Matches in pre-order, so a view whose own tag fits is returned before any of its
        // descendants are searched.
        if (view.getTag() instanceof String && ((String) view.getTag()).startsWith(tagStart)) {
            return view;
        }
        // For a plain View the loop condition fails at once, and the method falls through to
        // return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), tagStart);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    Map<String, List<String>> saved() {
        // This is the same store entry signIn fills. Assertions therefore see exactly what the app
        // sent to the server.
        return backend.store.state(USER, "preferences", java.util.LinkedHashMap::new);
    }

    @Test
    public void interestsSetFromTheFeedPromptLoadOnRetryAreSavedAndTheFeedReloadsWithThem() throws Exception {
        signIn();
        BaseActivity home = launch().get();
        // With no interests chosen, home shows the set-interests prompt, and the floating action
        // layout stays hidden.
        waitFor(() -> home.findViewById(R.id.setInterestsLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.fabLayout).getVisibility());
        home.findViewById(R.id.setInterestsButton).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        // Pointing the client at an unreachable address before the screen is built makes its first
        // load fail, which brings up the retry layout.
        BackendRedirect.baseUrl = "http://127.0.0.1:1";
        EditInterestsActivity interests = Robolectric.buildActivity(EditInterestsActivity.class, asked.intent).setup().get();
        View retry = interests.findViewById(R.id.retrylayout);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // The real URL is restored before the retry tap, so the second load succeeds.
        BackendRedirect.baseUrl = backend.url();
        retry.findViewById(R.id.retryButton).performClick();
        // Called here only to wait until the grid has loaded; its return value is ignored.
        cell(interests, "3", "31");
        shadowOf(interests).clickMenuItem(R.id.interest);
        // Saving with nothing selected must show the warning dialog and keep the screen open
        // rather than finish it.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString().startsWith("Select at least one interest."));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(interests.isFinishing());

        cell(interests, "3", "31").performClick();
        cell(interests, "3", "32").performClick();
        shadowOf(interests).clickMenuItem(R.id.interest);
        waitFor(interests::isFinishing);
        // The saved list keeps tap order: 31 was tapped first, then 32.
        assertEquals(Arrays.asList("31", "32"), saved().get("3"));
        assertEquals(Activity.RESULT_OK, shadowOf(interests).getResultCode());

        // Robolectric does not deliver results between activities on its own. The result is handed
        // to home by hand, and that triggers the feed reload.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null);
        waitFor(() -> FeedTest.shown(home) == 2);
    }

    EditInterestsActivity refineFromMe() {
        Intent intent = new Intent(RuntimeEnvironment.application, EditInterestsActivity.class).putExtra("from", PrefKeys.ME);
        return Robolectric.buildActivity(EditInterestsActivity.class, intent).setup().get();
    }

    @Test
    public void refiningFromMeKeepsTheOtherCategoriesAndSavesARemovedOne() throws Exception {
        signIn("1537:11", "1519:21");
        BaseActivity home = launch().get();
        waitFor(() -> FeedTest.shown(home) == 4);

        EditInterestsActivity adding = refineFromMe();
        cell(adding, "3", "31").performClick();
        shadowOf(adding).clickMenuItem(R.id.interest);
        waitFor(adding::isFinishing);
        // Copying into a TreeMap sorts the keys as strings ("1519" < "1537" < "3"), so the
        // comparison does not depend on insertion order. The two existing categories survive the
        // edit.
        assertEquals("{1519=[21], 1537=[11], 3=[31]}", new java.util.TreeMap<>(saved()).toString());
        assertEquals("Your healthtube is refreshed!", ShadowToast.getTextOfLatestToast());
        // When opened from Me the screen sets no OK result, yet the feed still refreshes on its
        // own, as the next wait shows.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(adding).getResultCode());
        waitFor(() -> FeedTest.shown(home) == 5);

        EditInterestsActivity removing = refineFromMe();
        cell(removing, "1519", "21").performClick();
        shadowOf(removing).clickMenuItem(R.id.interest);
        waitFor(removing::isFinishing);
        // Deselecting the only subcategory leaves category 1519 in the map with an empty list
        // instead of removing the key.
        assertEquals("{1519=[], 1537=[11], 3=[31]}", new java.util.TreeMap<>(saved()).toString());
        waitFor(() -> FeedTest.shown(home) == 3);
    }

    @Test
    public void aDiscoverDialogSavesASwapThatKeepsTheCount() throws Exception {
        signIn("3:31");
        BaseActivity home = launch().get();
        View discover = DiscoverTest.discover(home);
        GridView grid = thirdCategorysDialog(discover);
        // Tapping 31 deselects the one existing choice and tapping 32 selects a new one, so the
        // count stays at one.
        find(grid, "3,31,").performClick();
        find(grid, "3,32,").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        waitFor(() -> "Your healthtube is refreshed!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("32"), saved().get("3"));
    }

    @Test
    public void aDiscoverCategorysInterestDialogSavesOnAFreshInstallAndTheFeedReloads() throws Exception {
        // First start offline: no interests stored yet; then the network is back for Discover.
        signIn();
        // Starting offline means Discover first shows its retry layout. The dialog is then reached
        // only after the retry succeeds.
        BackendRedirect.baseUrl = "http://127.0.0.1:1";
        BaseActivity home = launch().get();
        View discover = DiscoverTest.discover(home);
        waitFor(() -> discover.findViewById(R.id.retrylayout).getVisibility() == View.VISIBLE);
        BackendRedirect.baseUrl = backend.url();
        discover.findViewById(R.id.retryButton).performClick();
        GridView grid = thirdCategorysDialog(discover);
        // Grid cell 0 is subcategory 31, as the later assertion on the saved list confirms.
        grid.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        waitFor(() -> "Your healthtube is refreshed!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("31"), saved().get("3"));
        waitFor(() -> FeedTest.shown(home) == 1);
    }
}
