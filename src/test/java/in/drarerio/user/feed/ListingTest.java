/*
 * Drives a subcategory listing from a Discover tile tap through its tabbed pager, paging, refresh,
 * filter chips, and opening a video. tapTile captures the intent home would start, and openListing
 * builds ListingActivity from it. page then finds the visible tab after its delayed load has
 * begun. titles and videos read the tab's list, and dragUp simulates the scroll that fetches more.
 * Tests must call signIn before tapTile, because it launches the home screen.
 */
package in.drarerio.user.feed;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import in.drarerio.user.R;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.listing.view.ListingActivity;
import in.drarerio.user.listing.view.VideoListingFragment;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.retrofit.BackendRedirect;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ListingTest extends FeedTestCase {

    ListingActivity openListing(int row, int tile) throws Exception {
        // The listing is built straight from the captured intent, since Robolectric records
        // started activities instead of launching them.
        return Robolectric.buildActivity(ListingActivity.class, tapTile(row, tile)).setup().get();
    }

    /** Discover as the user reaches it, then a tap on subcategory tile `tile` of category row `row`: the listing's intent. */
    Intent tapTile(int row, int tile) throws Exception {
        BaseActivity home = launch().get();
        View discover = DiscoverTest.discover(home);
        ListView categories = (ListView) discover.findViewById(R.id.scrollView);
        waitFor(() -> categories.getChildCount() > 0);
        categories.setSelection(row);
        // After this wait, child 0 of the list is the requested category row; the tile lookup on
        // the next line depends on it.
        waitFor(() -> categories.getFirstVisiblePosition() == row);
        // The subcategory tiles are the children of the first child of the row's scLinearLayout,
        // so `tile` indexes into that inner group.
        ViewGroup tiles = (ViewGroup) ((ViewGroup) categories.getChildAt(0).findViewById(R.id.scLinearLayout)).getChildAt(0);
        tiles.getChildAt(tile).performClick();
        // Home starts the listing for a result. The recorded intent is returned rather than a
        // running activity.
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** The tab on screen, once its delayed load has started. */
    static VideoListingFragment page(ListingActivity listing) {
        // Advancing the main looper clock 300 ms runs the tab's delayed load before the visible
        // tab is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Fragment strip = listing.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment tab : strip.getChildFragmentManager().getFragments()) {
            // The fragment list can hold null entries. The tab on screen is the one whose
            // user-visible hint is set.
            if (tab != null && tab.getUserVisibleHint()) {
                return (VideoListingFragment) tab;
            }
        }
        throw new AssertionError("no tab shown");
    }

    static ListView videos(VideoListingFragment page) {
        return (ListView) page.getView().findViewById(R.id.videoList);
    }

    static String titles(VideoListingFragment page) {
        ListView list = videos(page);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Joins the adapter's titles with ", ". For example, two videos give "A, B", and a
            // list with no adapter gives "".
            titles.append(titles.length() > 0 ? ", " : "").append(((VideoObject) list.getAdapter().getItem(i)).getTitle());
        }
        return titles.toString();
    }

    /** A finger drag up the list and off it: the list reports scrolling, then idle, at its end. */
    static void dragUp(ListView list) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=200 and moves to y=100 within 50 ms, then lifts. That upward
        // drag scrolls the list toward its end, which is what makes the listing fetch its next
        // page.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    @Test
    public void aListingShowsItsTabsPagesOnRefreshesAndOpensAVideo() throws Exception {
        signIn("3:31");
        Intent tapped = tapTile(1, 0);
        // The unreachable address makes the first tab's initial load fail, so the retry layout
        // appears.
        BackendRedirect.baseUrl = "http://127.0.0.1:1";
        ListingActivity listing = Robolectric.buildActivity(ListingActivity.class, tapped).setup().get();
        ViewPager pager = (ViewPager) listing.findViewById(R.id.pager);
        // Tile 0 of the second row opens the pager on its first tab.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Vaccination", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Baby Sleep", pager.getAdapter().getPageTitle(1).toString());
        VideoListingFragment vaccination = page(listing);
        View retry = vaccination.getView().findViewById(R.id.retrylayout);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        BackendRedirect.baseUrl = backend.url();
        retry.findViewById(R.id.retryButton).performClick();
        waitFor(() -> titles(vaccination).equals("After the vaccine: fever and care"));
        dragUp(videos(vaccination));
        // The drag appends a second page after the first rather than replacing it.
        waitFor(() -> titles(vaccination).equals("After the vaccine: fever and care, Vaccines in the first year"));

        ((SwipeRefreshLayout.OnRefreshListener) vaccination).onRefresh();
        // The refresh is complete once the SwipeRefreshLayout stops showing its spinner.
        waitFor(() -> !((SwipeRefreshLayout) vaccination.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        // A refresh reloads from the first page, dropping the appended second page.
        assertEquals("After the vaccine: fever and care", titles(vaccination));

        ListView list = videos(vaccination);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.thumbnailTitleLayout).performClick();
        Intent watch = shadowOf(listing).getNextStartedActivity();
        assertEquals(WatchVideoActivity.class.getName(), watch.getComponent().getClassName());
        // The watch intent carries the tapped video plus the listing's category (1519) and
        // subcategory (21), which come from row 1, tile 0.
        assertEquals("107", ((VideoObject) watch.getParcelableExtra("videoObject")).getID());
        assertEquals("1519", watch.getStringExtra("cid"));
        assertEquals("21", watch.getStringExtra("scid"));
    }

    @Test
    public void aFilterChipNarrowsTheListingAndTappedAgainClearsIt() throws Exception {
        signIn("3:31");
        ListingActivity listing = openListing(0, 1);
        // Tapping the second tile of the first row opens the pager on tab 1, so the tile decides
        // the starting tab.
        assertEquals(1, ((ViewPager) listing.findViewById(R.id.pager)).getCurrentItem());
        VideoListingFragment checkups = page(listing);
        waitFor(() -> titles(checkups).equals("The glucose test in pregnancy"));
        // The chips are laid out only after a further 200 ms of looper time following the list
        // load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View chips = checkups.getView().findViewById(R.id.filtersLayout);
        assertEquals(3, ((ViewGroup) chips).getChildCount());
        // The chip tagged "late" is present but not clickable.
        assertFalse(chips.findViewWithTag("late").isClickable());

        chips.findViewWithTag("early").performClick();
        waitFor(() -> titles(checkups).equals("Your first ultrasound scan"));
        // The chip is looked up again from the fragment's current view before the second tap. A
        // second tap on the same chip clears the filter and brings back the unfiltered list.
        checkups.getView().findViewById(R.id.filtersLayout).findViewWithTag("early").performClick();
        waitFor(() -> titles(checkups).equals("The glucose test in pregnancy"));
    }
}
