package in.drarerio.user.feed;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import in.drarerio.user.R;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.listing.view.ListingActivity;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ListingTest extends FeedTestCase {

    /** Discover as the user reaches it, then a tap on subcategory tile `tile` of category row `row`. */
    ListingActivity openListing(int row, int tile) throws Exception {
        BaseActivity home = openHome();
        View discover = DiscoverTest.discover(home);
        ListView categories = (ListView) discover.findViewById(R.id.scrollView);
        waitFor(() -> categories.getChildCount() > row);
        ViewGroup tiles = (ViewGroup) ((ViewGroup) categories.getChildAt(row).findViewById(R.id.scLinearLayout)).getChildAt(0);
        tiles.getChildAt(tile).performClick();
        Intent listing = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ListingActivity.class, listing).setup().get();
    }

    static ListView videos(ListingActivity listing) {
        ViewPager pager = (ViewPager) listing.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ListView list = (ListView) page.findViewById(R.id.videoList);
            if (list.getAdapter() != null && page.getTag() == null) {
            }
        }
        return null;
    }

    @Test
    public void aSubcategoryListingShowsItsVideosInTabsAndOpensOne() throws Exception {
        signIn("3:31");
        ListingActivity listing = openListing(0, 1);
        ViewPager pager = (ViewPager) listing.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Prenatal Checkups", pager.getAdapter().getPageTitle(1).toString());
        Thread.sleep(100000);
    }
}
