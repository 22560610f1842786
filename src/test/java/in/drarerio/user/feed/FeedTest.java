/*
 * Tests the home health feed shown in a RecyclerView. It covers paging on scroll, opening a video,
 * a same-day feed kept on the device while offline, recovery through pull-to-refresh, tap-to-retry
 * on an empty feed, the floating action menu, and the live or upcoming healthcast banner. Tests
 * change the backend store or the base URL between launches and poll the adapter's item count
 * until the screen catches up.
 */
package in.drarerio.user.feed;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import in.drarerio.user.R;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.home.view.MyBookmarksActivity;
import in.drarerio.user.interests.view.EditInterestsActivity;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.profile.view.MyDetailsActivity;
import in.drarerio.user.retrofit.BackendRedirect;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends FeedTestCase {

    static RecyclerView list(BaseActivity home) {
        return (RecyclerView) home.findViewById(R.id.recyclerView);
    }

    static int shown(BaseActivity home) {
        RecyclerView.Adapter adapter = list(home).getAdapter();
        // 0 while no adapter is set, so waits can poll from launch.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void feedShowsTheChosenSubcategoriesPagesOnAndOpensAVideo() throws Exception {
        signIn("1537:11,12,13", "1519:21,22,23");
        BaseActivity home = launch().get();
        // The first page holds 5 items. Scrolling far down must load a second page, for 10 in all.
        waitFor(() -> shown(home) == 5);
        list(home).scrollBy(0, 10000);
        waitFor(() -> shown(home) == 10);

        list(home).scrollToPosition(0);
        waitFor(() -> list(home).getLayoutManager().findViewByPosition(0) != null);
        View first = list(home).getLayoutManager().findViewByPosition(0);
        assertEquals("Picky eating in toddlers", ((TextView) first.findViewById(R.id.healthvideoTitle)).getText().toString());
        first.findViewById(R.id.videoThumbnailLayout).performClick();
        Intent watch = shadowOf(home).getNextStartedActivity();
        assertEquals(WatchVideoActivity.class.getName(), watch.getComponent().getClassName());
        // Video 110 is the first item, as the title check above shows.
        assertEquals("110", ((VideoObject) watch.getParcelableExtra("videoObject")).getID());
    }

    /** Loads the feed once, then, with the server gone the same day, shows the stored feed. */
    private BaseActivity storedFeedShownOffline() throws Exception {
        signIn("3:31,32");
        BaseActivity home = launch().get();
        waitFor(() -> shown(home) == 2);
        // Points requests at a refused port, so the second launch can only show what the first one
        // stored.
        BackendRedirect.baseUrl = "http://127.0.0.1:1";
        BaseActivity again = launch().get();
        waitFor(() -> shown(again) == 2);
        return again;
    }

    @Test
    public void todaysFeedComesFromTheDeviceAndAFailedDayRecoversByPullToRefresh() throws Exception {
        // Same day, server gone: the stored feed shows.
        storedFeedShownOffline();

        // Next day, still offline: nothing to show until a pull once the server is back.
        prefs().edit().putString("feedLastUpdated", "01-01-20").commit();
        BaseActivity nextDay = launch().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, shown(nextDay));
        BackendRedirect.baseUrl = backend.url();
        ((SwipeRefreshLayout.OnRefreshListener) nextDay.healthFeedFragment).onRefresh();
        waitFor(() -> shown(nextDay) == 2);
    }

    @Test
    public void pullToRefreshReplacesTheStoredFeed() throws Exception {
        // Offline the stored feed shows; a pull once the server is back shows what it now holds.
        BaseActivity home = storedFeedShownOffline();
        BackendRedirect.baseUrl = backend.url();
        // Removes one of the two videos on the server, so a fresh load must drop the count from 2
        // to 1.
        backend.store.list("videos").remove(11);
        // Kept so the test can check that the replaced adapter left the event bus.
        RecyclerView.Adapter stored = list(home).getAdapter();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) home.healthFeedFragment.getView().findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) home.healthFeedFragment).onRefresh();
        waitFor(() -> !pull.isRefreshing());
        assertEquals(1, shown(home));
        // The list it replaced leaves the event bus.
        assertFalse(EventBus.getDefault().isRegistered(stored));
    }

    @Test
    public void anEmptyFeedOffersTapToRetry() throws Exception {
        signIn("1537:13");
        // Removes the video this interest would show, so the first load is empty and offers retry.
        // It is put back before the retry tap.
        JsonElement labour = backend.store.list("videos").remove(4);
        BaseActivity home = launch().get();
        View retry = home.findViewById(R.id.retrylayout);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        backend.store.list("videos").add(labour);
        home.findViewById(R.id.retryButton).performClick();
        waitFor(() -> shown(home) == 1);
        // A successful retry hides the retry layout again.
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** With interests chosen (with none, the feed asks for them instead: see InterestsTest). */
    @Test
    public void theFabMenuOpensItsScreens() throws Exception {
        signIn("3:31");
        BaseActivity home = launch().get();
        waitFor(() -> shown(home) == 1);
        // The three menu buttons open, in order, my details, bookmarks (started for a result with
        // the bookmark type) and interest editing.
        home.findViewById(R.id.fabButton1).performClick();
        assertEquals(MyDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.fabButton2).performClick();
        Intent bookmarks = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MyBookmarksActivity.class.getName(), bookmarks.getComponent().getClassName());
        assertEquals(PrefKeys.BOOKMARK, bookmarks.getStringExtra("type"));
        home.findViewById(R.id.fabButton3).performClick();
        assertEquals(EditInterestsActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theLiveHealthcastBannerOpensItAndWithNoneLiveTheUpcomingOneShows() throws Exception {
        signIn("3:31");
        BaseActivity home = launch().get();
        View banner = home.findViewById(R.id.liveLayout);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Live: your questions on a healthy pregnancy", ((TextView) home.findViewById(R.id.titleTextLive)).getText().toString());
        assertEquals("Live Session with Dr. Anita Rao", ((TextView) home.findViewById(R.id.doctorNametext)).getText().toString());
        banner.performClick();
        Intent cast = shadowOf(home).getNextStartedActivity();
        assertEquals(WatchHealthCastActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals("201", cast.getStringExtra("videoID"));

        // Once healthcast 201 is no longer live, the banner switches to the upcoming one, shows
        // its time, and opens healthcast 202 when tapped.
        backend.store.find("healthcasts", "id", "201").addProperty("state", "past");
        BaseActivity later = launch().get();
        TextView title = (TextView) later.findViewById(R.id.titleTextLive);
        waitFor(() -> title.getText().toString().equals("Your baby's vaccine schedule"));
        assertEquals("6:30 PM Jan 20, 2027", ((TextView) later.findViewById(R.id.dateText)).getText().toString());
        later.findViewById(R.id.liveLayout).performClick();
        assertEquals("202", shadowOf(later).getNextStartedActivity().getStringExtra("videoID"));
    }
}
