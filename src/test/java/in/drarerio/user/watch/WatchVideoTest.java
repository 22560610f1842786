/*
 * Opens WatchVideoActivity in several ways: by a videoID extra, a short link, a notification, a
 * listing and a tag tap. Each test checks the title, playback, or the context logged to
 * /log/watch. WatchTestCase gives videos 101 to 112 a one-second duration, so advancing the main
 * looper lets a video end and the next related one start. A screen that cannot load its video,
 * because the id is unknown or the backend is stopped, must send the user home.
 */
package in.drarerio.user.watch;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import in.drarerio.user.R;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.search.view.SearchActivity;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WatchVideoTest extends WatchTestCase {

    @Test
    public void watchByIdPlaysShowsTabsAndAutoPlaysTheNextRelated() throws Exception {
        final WatchVideoActivity watch = Robolectric.buildActivity(WatchVideoActivity.class, watch("videoID", "101")).setup().get();
        final TextView title = (TextView) watch.findViewById(R.id.videoTitle);
        waitFor(() -> title.getText().toString().equals("What to eat in the first trimester"));
        final TextView description = (TextView) watch.findViewById(R.id.videoDiscriptionText);
        waitFor(() -> description.getText().toString().startsWith("Which foods help"));
        waitFor(() -> watch.videoFragment.player.isPlaying());
        // Opening by videoID is logged with the deepLink context.
        waitFor(() -> logs("/log/watch").contains("101:deepLink"));
        final ListView related = (ListView) watch.findViewById(R.id.videoList);
        waitFor(() -> related.getAdapter() != null && related.getAdapter().getCount() == 4);

        // the video ends: "Up Next" shows the first related video, which then plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds outlasts the 1000 ms duration set in WatchTestCase, so the video has ended
        // and the Up Next label names the first related video, 102.
        assertTrue(((TextView) watch.findViewById(R.id.playingLable)).getText().toString().contains("Iron and folic acid"));
        waitFor(() -> title.getText().toString().equals("Iron and folic acid: why they matter"));
        waitFor(() -> logs("/log/watch").contains("102:related_videos"));
        waitFor(() -> watch.videoFragment.player.isPlaying());
        assertEquals(1, ((ViewGroup) watch.findViewById(R.id.SwipableTabs)).getChildCount());
    }

    @Test
    public void linksNotificationsAndListsOpenTheirVideo() throws Exception {
        // Only the link's path, /vi/103, picks the video; no extras are given.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://short.example/vi/103")).setClass(app(), WatchVideoActivity.class);
        final TextView title = (TextView) Robolectric.buildActivity(WatchVideoActivity.class, link).setup().get().findViewById(R.id.videoTitle);
        waitFor(() -> title.getText().toString().equals("Your first ultrasound scan"));

        prefs().edit().putString("notID", "77").commit();
        Intent fromNotification = new Intent(app(), WatchVideoActivity.class).putExtra("fromNotif", true).putExtra("videoObject", video("105"));
        WatchVideoActivity watch = Robolectric.buildActivity(WatchVideoActivity.class, fromNotification).setup().get();
        assertEquals("Signs that labour has started", ((TextView) watch.findViewById(R.id.videoTitle)).getText().toString());
        waitFor(() -> logs("/log/watch").contains("105:notification"));
        // logs() keeps logged()'s order, so the same index finds the raw line whose nid must carry
        // the id from the notID preference.
        assertEquals("77", logged("u1", "/log/watch").get(logs("/log/watch").indexOf("105:notification")).get("nid"));
        // Opening the screen consumes the notification id by resetting notID.
        assertEquals("", prefs().getString("notID", null));

        // from a listing: the category travels on to a related video tapped here
        Intent fromListing = watch("cid", "1537").putExtra("scid", "11").putExtra("videoObject", video("101"));
        final WatchVideoActivity listed = Robolectric.buildActivity(WatchVideoActivity.class, fromListing).setup().get();
        final ListView related = (ListView) listed.findViewById(R.id.videoList);
        waitFor(() -> related.getAdapter() != null && related.getAdapter().getCount() == 4);
        // Row 1 of the related list is video 103. Tapping it starts a new watch screen that
        // carries scid 11 on, and this screen finishes itself.
        related.getAdapter().getView(1, null, related).findViewById(R.id.thumbnailTitleLayout).performClick();
        Intent next = shadowOf(listed).getNextStartedActivity();
        assertEquals("103", next.<in.drarerio.user.model.VideoObject>getParcelableExtra("videoObject").getID());
        assertEquals("11", next.getStringExtra("scid"));
        assertTrue(listed.isFinishing());
        waitFor(() -> logs("/log/watch").contains("103:related_videos"));
    }

    @Test
    public void aNotificationWithoutAVideoOpensWithoutCrashing() throws Exception {
        prefs().edit().putString("notID", "78").commit();
        Intent noVideo = new Intent(app(), WatchVideoActivity.class).putExtra("fromNotif", true);
        Robolectric.buildActivity(WatchVideoActivity.class, noVideo).setup();
        // Even with no videoObject, the notification id is cleared during setup.
        assertEquals("", prefs().getString("notID", null));
    }

    @Test
    public void aTagTapSearchesTheTag() throws Exception {
        final WatchVideoActivity watch = Robolectric.buildActivity(WatchVideoActivity.class, watch("videoID", "102")).setup().get();
        // The pager is used only once it exists; its page 2 holds the tags list.
        waitFor(() -> watch.findViewById(R.id.pager) != null);
        ((ViewPager) watch.findViewById(R.id.pager)).setCurrentItem(2);
        final ListView tags = (ListView) watch.findViewById(R.id.videoTagsList);
        waitFor(() -> tags != null && tags.getAdapter() != null && tags.getAdapter().getCount() == 2);
        // Position 1 is the "iron" tag, and the search is started for a result rather than as a
        // plain start.
        tags.performItemClick(null, 1, 1);
        Intent search = shadowOf(watch).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("iron", search.getStringExtra("search_query"));
    }

    @Test
    public void anUnknownVideoOrNoServerLeadsHome() throws Exception {
        final WatchVideoActivity unknown = Robolectric.buildActivity(WatchVideoActivity.class, watch("videoID", "999")).setup().get();
        // peek leaves the intent in place, so the next line can take it and check it.
        waitFor(() -> shadowOf(unknown).peekNextStartedActivity() != null);
        assertEquals(BaseActivity.class.getName(), shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());

        backend.stop();
        final WatchVideoActivity offline = Robolectric.buildActivity(WatchVideoActivity.class, watch("videoID", "101")).setup().get();
        waitFor(() -> shadowOf(offline).peekNextStartedActivity() != null);
        assertEquals(BaseActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        // Offline, no title must be shown.
        assertFalse(((TextView) offline.findViewById(R.id.videoTitle)).getText().length() > 0);
    }
}
