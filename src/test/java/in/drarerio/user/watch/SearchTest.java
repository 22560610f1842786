/*
 * Exercises SearchActivity with a query that comes either from the search_query extra or is typed
 * into the toolbar SearchView. It checks paging as the list scrolls, the row contents and the
 * intent a tap starts, and the not-found layout with its question button. It also checks the
 * progress bar when the server cannot be reached, and that the results adapter leaves the EventBus
 * when the screen is destroyed.
 */
package in.drarerio.user.watch;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import in.drarerio.user.R;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.search.view.SearchActivity;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends WatchTestCase {

    static SearchActivity open(String query) {
        return search(query).get();
    }

    static ActivityController<SearchActivity> search(String query) {
        return Robolectric.buildActivity(SearchActivity.class, new Intent(app(), SearchActivity.class).putExtra("search_query", query)).setup();
    }

    static SearchView searchView(SearchActivity search) throws Exception {
        final Toolbar toolbar = (Toolbar) search.findViewById(R.id.toolbar);
        // The toolbar menu is inflated after setup, so the action_search item may not exist yet;
        // waiting avoids reading a null item.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void aQueryPagesOnAndOpensAResult() throws Exception {
        final SearchActivity search = open("dr");
        final ListView list = (ListView) search.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        waitFor(() -> logs("/log/search").size() == 1);
        // Selecting the last loaded row (index 4) loads the next page: 5 + 5 = 10. Selecting row 9
        // then loads the remaining 2, for 12 matches in all.
        list.setSelection(4);
        waitFor(() -> list.getAdapter().getCount() == 10);
        list.setSelection(9);
        waitFor(() -> list.getAdapter().getCount() == 12);

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Picky eating in toddlers", ((TextView) first.findViewById(R.id.videoTitle)).getText().toString());
        first.findViewById(R.id.thumbnailTitleLayout).performClick();
        Intent watch = shadowOf(search).getNextStartedActivity();
        assertEquals(WatchVideoActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("110", watch.<VideoObject>getParcelableExtra("videoObject").getID());
        // searchIndex carries the tapped row's position, 0 here, and the watch log records the
        // search context.
        assertEquals(0, watch.getIntExtra("searchIndex", -1));
        waitFor(() -> logs("/log/watch").contains("110:search"));
    }

    @Test
    public void typedTextFindsOrLeadsToTheDoctors() throws Exception {
        final SearchActivity search = open("");
        final SearchView searchView = searchView(search);
        final ListView list = (ListView) search.findViewById(R.id.list);
        // An empty query starts no search, so no adapter is set.
        assertNull(list.getAdapter());

        searchView.setQuery("iron", true);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, search.findViewById(R.id.resultsNotFoundLayout).getVisibility());

        searchView.setQuery("zebra crossing", true);
        waitFor(() -> search.findViewById(R.id.resultsNotFoundLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No videos found for your search.", text(search, R.id.textViewNotFoundSearch1));
        search.findViewById(R.id.questionSubmitButton).performClick();
        Intent ask = shadowOf(search).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), ask.getComponent().getClassName());
        // CLEAR_TASK makes the home screen replace the whole back stack rather than stacking above
        // the search.
        assertTrue((ask.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        backend.stop();
        searchView.setQuery("iron", true);
        // Checked straight after submitting. The bar must then hide again once the failed request
        // returns.
        assertEquals(View.VISIBLE, search.findViewById(R.id.progressBarTop).getVisibility());
        waitFor(() -> search.findViewById(R.id.progressBarTop).getVisibility() == View.GONE);
    }

    @Test
    public void aResultKeepsTheQuotesAndBracketsOfItsTitle() throws Exception {
        // Adding "title" to the object that find returns overwrites video 102's title before the
        // search reads it.
        backend.store.find("videos", "id", "102").addProperty("title", "Iron: \"why\" [part 1]");
        final ListView list = (ListView) open("iron").findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // Quotes and brackets must survive parsing and display unchanged.
        assertEquals("Iron: \"why\" [part 1]", ((TextView) row.findViewById(R.id.videoTitle)).getText().toString());
    }

    @Test
    public void closedResultsLeaveTheEventBus() throws Exception {
        ActivityController<SearchActivity> search = search("iron");
        final ListView list = (ListView) search.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        Object results = list.getAdapter();
        // The adapter object itself is the subscriber; destroying the activity must unregister it,
        // otherwise the bus would keep holding a dead screen's adapter.
        assertTrue(EventBus.getDefault().isRegistered(results));
        search.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(results));
    }
}
