/*
 * Tests the Discover page of the home screen's feed pager. discover switches to the page and waits
 * for its fragment view. rows and title read the category list through its adapter and return 0 or
 * an empty string until the data arrives, so they can be polled safely. The tests cover four
 * things: category rows and subcategory tiles, the launch of the listing screen, falling back to
 * the stored catalogue while its digest holds, retrying after a failed load, and swapping the
 * adapter on the event bus when the page is shown again.
 */
package in.drarerio.user.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import in.drarerio.user.R;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.listing.view.ListingActivity;
import in.drarerio.user.retrofit.BackendRedirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverTest extends FeedTestCase {

    static View discover(BaseActivity home) throws Exception {
        // Page 1 of the pager is the Discover page. Its fragment view exists only after the pager
        // has created it, hence the wait.
        home.feedsTabStrip.pager.setCurrentItem(1);
        waitFor(() -> home.feedsTabStrip.dashboardFragment.getView() != null);
        return home.feedsTabStrip.dashboardFragment.getView();
    }

    static int rows(View discover) {
        ListView list = (ListView) discover.findViewById(R.id.scrollView);
        // Returns 0 until an adapter is set, so a wait can poll before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static String title(View discover, int row) {
        ListView list = (ListView) discover.findViewById(R.id.scrollView);
        // Rows not yet loaded give an empty title, so an equality poll simply fails until they
        // arrive.
        View item = list.getAdapter() == null || list.getCount() <= row ? null : list.getAdapter().getView(row, null, list);
        return item == null ? "" : ((TextView) item.findViewById(R.id.categoryTitle)).getText().toString();
    }

    @Test
    public void discoverListsCategoriesAndASubcategoryTapOpensItsListing() throws Exception {
        signIn("3:31");
        BaseActivity home = launch().get();
        View discover = discover(home);
        waitFor(() -> rows(discover) == 3);
        ListView list = (ListView) discover.findViewById(R.id.scrollView);
        // getChildAt needs rows that are actually laid out, not just an adapter count.
        waitFor(() -> list.getChildCount() > 0);
        View pregnancy = list.getChildAt(0);
        assertEquals("Pregnancy", ((TextView) pregnancy.findViewById(R.id.categoryTitle)).getText().toString());
        assertEquals("5", ((TextView) pregnancy.findViewById(R.id.noOfVideos)).getText().toString());
        // The first child of scLinearLayout holds the subcategory tiles, three for this category.
        ViewGroup tiles = (ViewGroup) ((ViewGroup) pregnancy.findViewById(R.id.scLinearLayout)).getChildAt(0);
        assertEquals(3, tiles.getChildCount());
        assertEquals("Prenatal Checkups", ((TextView) tiles.getChildAt(1).findViewById(R.id.scTextview)).getText().toString());
        tiles.getChildAt(1).performClick();
        // The listing is started for a result with request code 13, and it carries the category
        // id, subcategory id and tapped tile index.
        ShadowActivity.IntentForResult listing = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ListingActivity.class.getName(), listing.intent.getComponent().getClassName());
        assertEquals("1537", listing.intent.getStringExtra("cid"));
        assertEquals("12", listing.intent.getStringExtra("scid"));
        assertEquals(1, listing.intent.getIntExtra("selectedSubcat", -1));
        assertEquals(13, listing.requestCode);
    }

    @Test
    public void discoverComesFromTheDeviceWhileItsDigestHoldsAndRetriesAfterAnError() throws Exception {
        signIn("3:31");
        // Nothing listens on port 1 of the loopback address, so every request fails and the retry
        // layout appears.
        BackendRedirect.baseUrl = "http://127.0.0.1:1";
        BaseActivity offline = launch().get();
        View failed = discover(offline);
        View retry = failed.findViewById(R.id.retrylayout);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // The real backend is restored before the retry, so the tap reloads all three categories
        // into the same view.
        BackendRedirect.baseUrl = backend.url();
        retry.findViewById(R.id.retryButton).performClick();
        waitFor(() -> rows(failed) == 3);

        // A changed catalogue has a new digest, so it is fetched again; else the stored one shows.
        backend.store.find("categories", "id", "3").addProperty("display_name", "Heart Care");
        BaseActivity home = launch().get();
        waitFor(() -> title(discover(home), 2).equals("Heart Care"));
        BackendRedirect.baseUrl = "http://127.0.0.1:1";
        BaseActivity again = launch().get();
        waitFor(() -> title(discover(again), 2).equals("Heart Care"));
    }

    @Test
    public void discoverShownAgainTakesItsOldListOffTheEventBus() throws Exception {
        signIn("3:31");
        BaseActivity home = launch().get();
        ListView list = (ListView) discover(home).findViewById(R.id.scrollView);
        waitFor(() -> list.getAdapter() != null);
        Object first = list.getAdapter();
        // Leaving the page and showing it again must give the list a new adapter. The old one must
        // be unregistered from the event bus and the new one registered.
        home.feedsTabStrip.pager.setCurrentItem(0);
        discover(home);
        waitFor(() -> list.getAdapter() != first);
        assertFalse(EventBus.getDefault().isRegistered(first));
        assertTrue(EventBus.getDefault().isRegistered(list.getAdapter()));
    }
}
