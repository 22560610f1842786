/*
 * Opens MyBookmarksActivity in its bookmark and watched modes for u1 and checks what each list
 * shows, what a row tap starts and what is logged. Bookmarks come from the backend store, and the
 * open list must follow a removal made on a later watch screen. The watched list is built from
 * watch screens opened earlier in the same test. The helpers build the activity from a "type"
 * extra and read titles by asking the adapter for a fresh row view.
 */
package in.drarerio.user.watch;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import in.drarerio.user.R;
import in.drarerio.user.home.view.MyBookmarksActivity;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyVideosTest extends WatchTestCase {

    static ActivityController<MyBookmarksActivity> controller(String type) {
        // setup() takes the activity through create, start and resume, so it is live when
        // returned; a test that must destroy it later keeps the controller.
        return Robolectric.buildActivity(MyBookmarksActivity.class, new Intent(app(), MyBookmarksActivity.class).putExtra("type", type)).setup();
    }

    static MyBookmarksActivity open(String type) {
        return controller(type).get();
    }

    static String title(ListView list, int row) {
        // A null convertView makes the adapter build a new row, so the title reflects the
        // adapter's current data rather than a recycled view.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.videoTitle)).getText().toString();
    }

    @Test
    public void myBookmarksComeFromTheServerFollowChangesAndOpen() throws Exception {
        Map<String, String> saved = backend.store.state("u1", "bookmarks", LinkedHashMap::new);
        saved.put("106", "video");
        saved.put("101", "video");
        MyBookmarksActivity bookmarks = open(PrefKeys.BOOKMARK);
        assertEquals("Bookmarks", ((TextView) bookmarks.findViewById(R.id.toolbar_title)).getText().toString());
        final ListView list = (ListView) bookmarks.findViewById(R.id.listView);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // 106 was stored first, yet row 0 shows video 101's title, so the list order is not the
        // store's insertion order.
        assertEquals("What to eat in the first trimester", title(list, 0));
        waitFor(() -> logs("/log/my_bookmarked").size() == 1);

        list.getAdapter().getView(1, null, list).findViewById(R.id.thumbnailTitleLayout).performClick();
        Intent watch = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals("106", watch.<VideoObject>getParcelableExtra("videoObject").getID());
        // Row 1 is video 106, and its position travels on as bookIndex.
        assertEquals(1, watch.getIntExtra("bookIndex", -1));
        waitFor(() -> logs("/log/watch").contains("106:bookmark"));

        // taken off on the watch screen: the list follows
        WatchVideoActivity watching = Robolectric.buildActivity(WatchVideoActivity.class, watch).setup().get();
        watching.findViewById(R.id.dcBookmarkview).performClick();
        // The bookmarks screen is still live, so removing the bookmark on the watch screen must
        // shrink this list to the remaining video without reopening it.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("What to eat in the first trimester", title(list, 0));
    }

    @Test
    public void noBookmarksOrNoServerShowsNotFound() throws Exception {
        ActivityController<MyBookmarksActivity> first = controller(PrefKeys.BOOKMARK);
        final MyBookmarksActivity none = first.get();
        waitFor(() -> none.findViewById(R.id.textViewNotFound).getVisibility() == View.VISIBLE
                && none.findViewById(R.id.listView).getVisibility() == View.GONE && logs("/log/my_bookmarked").size() == 1);
        // The first screen is torn down before the backend stops, so only the second, offline
        // screen is under test.
        first.pause().stop().destroy();
        backend.stop();
        final MyBookmarksActivity offline = open(PrefKeys.BOOKMARK);
        waitFor(() -> offline.findViewById(R.id.textViewNotFound).getVisibility() == View.VISIBLE);
        // A failed load must leave the refreshBM preference true.
        assertEquals(true, prefs().getBoolean("refreshBM", false));
    }

    @Test
    public void watchedVideosListLatestFirst() throws Exception {
        for (String id : new String[]{"101", "108"}) {
            Robolectric.buildActivity(WatchVideoActivity.class, watch("cid", "").putExtra("videoObject", video(id))).setup();
        }
        MyBookmarksActivity watched = open(PrefKeys.WATCHED);
        assertEquals("Watched", ((TextView) watched.findViewById(R.id.toolbar_title)).getText().toString());
        final ListView list = (ListView) watched.findViewById(R.id.listView);
        // Counted right after setup with no waitFor: the watched list must be filled as the screen
        // opens.
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is not 101's title, so 108, watched last, is on top.
        assertEquals("Helping a newborn sleep safely", title(list, 0));
        waitFor(() -> logs("/log/my_watched").size() == 1);
    }
}
