/*
 * Tests the healthcasts list and the cast watch screen against the test backend, with Robolectric
 * driving the UI. The list is reached from the home drawer, and its rows show a live, a scheduled
 * and a past cast. Casts are opened either from a catalogue record passed as a parcel (watch) or
 * by id alone. The tests check polled state such as online users and live/past status, the "Ask
 * Now" query form with its validation and server replies, and the watch log written to the
 * backend. Several tests replace backend routes or stop the server to reach the error paths.
 */
package in.drarerio.user.healthcast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;
import in.drarerio.user.AppTestCase;
import in.drarerio.user.R;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.home.view.HealthcastFragment;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.retrofit.BackendRedirect;
import in.drarerio.user.watchVideo.view.VideoPlayerFragment;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HealthcastTest extends AppTestCase {

    private static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** The healthcasts screen's view, opened from the drawer of the main screen. */
    private static View healthcasts(BaseActivity home) {
        ((ListView) home.findViewById(R.id.drawerList)).performItemClick(null, 1, 1);
        // Drains the main looper so the work from the drawer tap runs before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(home.getSupportFragmentManager(), HealthcastFragment.class);
    }

    @Test
    public void listShowsEachStateAndOpensTheLiveOne() throws Exception {
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ListView list = (ListView) healthcasts(home).findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // One label per cast state, in list order: live, then scheduled, then past. Each row is
        // built fresh through getView with no recycled view.
        String[] labels = {"Live  ", "Scheduled for 6:30 PM Jan 20, 2027", "Streamed live on Nov 28, 2026"};
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.schedule)).getText().toString());
        }
        // No row is tapped. Once 300 ms of looper time have passed, the screen itself has started
        // the live cast's watch screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent watch;
        // Skips over any other activities started before the watch screen, so only the healthcast
        // launch is checked.
        do {
            watch = shadowOf(home).getNextStartedActivity();
        } while (!watch.getComponent().getClassName().equals(WatchHealthCastActivity.class.getName()));
        assertEquals("201", ((VideoObject) watch.getParcelableExtra("video")).getID());
    }

    @Test
    public void listOffersRetryOnAServerError() throws Exception {
        // The route throws on the server, so the list request fails and the retry layout appears.
        backend.route("/videos/get_healthcasts", request -> {
            throw new IllegalStateException("down");
        });
        View screen = healthcasts(Robolectric.buildActivity(BaseActivity.class).setup().get());
        waitFor(() -> screen.findViewById(R.id.retrylayout).getVisibility() == View.VISIBLE);
        assertEquals("Tap to Retry", ((TextView) screen.findViewById(R.id.retryButton)).getText().toString());
        // The server with the throwing route is replaced by a newly started one, and the client is
        // pointed at its URL. After that the retry tap can succeed.
        backend.stop();
        backend = BackendServer.start(0);
        BackendRedirect.baseUrl = backend.url();
        screen.findViewById(R.id.retryButton).performClick();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        assertEquals(3, list.getAdapter().getCount());
    }

    /** The watch screen as the list opens it for the catalogue's cast id, with user u1 signed in. */
    private WatchHealthCastActivity watch(String id) throws Exception {
        prefs().edit().putString("user_id", "u1").commit();
        // The stored record is converted to an org.json object so VideoParser builds the same
        // VideoObject the list would pass in the "video" extra.
        VideoObject cast = VideoParser.parseVideo(new JSONObject(backend.store.find("healthcasts", "id", id).toString()));
        Intent intent = new Intent(app(), WatchHealthCastActivity.class).putExtra("video", cast);
        return Robolectric.buildActivity(WatchHealthCastActivity.class, intent).setup().get();
    }

    @Test
    public void liveCastShowsItsPolledStatusUntilItEnds() throws Exception {
        // Registers media info for the live stream's data source, with a duration of 1000 ms and
        // no preparation delay. With that, the shadow media player can prepare and start playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://app.example/media/live/201.m3u8"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        WatchHealthCastActivity watch = watch("201");
        assertEquals("Live  ", text(watch, R.id.scheduleTextView));
        waitFor(() -> ((VideoPlayerFragment) watch.getFragmentManager().findFragmentById(R.id.videoLayout)).player.isPlaying());
        assertEquals("Ask Now", pager(watch).getAdapter().getPageTitle(2));
        // A live cast opens on its third tab, the "Ask Now" page. The test switches to tab 0 only
        // to read the description.
        assertEquals(2, pager(watch).getCurrentItem());
        pager(watch).setCurrentItem(0);
        waitFor(() -> text(watch, R.id.videoDiscriptionText).startsWith("Dr. Anita Rao answers questions"));
        // Opening the cast writes exactly one watch log line for u1, with context "healthCast".
        waitFor(() -> logged("u1", "/log/watch").size() == 1);
        assertEquals("healthCast", logged("u1", "/log/watch").get(0).get("context"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The online-user count is polled from the server after a short delay, so 100 ms of looper
        // time is advanced before waiting for it.
        waitFor(() -> text(watch, R.id.onlineUsersTextView).equals("39 Users online"));

        // The stored cast is marked past on the server, then 30 s of looper time are advanced so a
        // later status poll sees it. The screen switches to the past label, and tab 2 becomes
        // "Tags".
        backend.store.find("healthcasts", "id", "201").addProperty("state", "past");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> text(watch, R.id.scheduleTextView).equals("Streamed live on Dec 16, 2026"));
        assertEquals("Tags", pager(watch).getAdapter().getPageTitle(2));
    }

    @Test
    public void askDuringTheCastChecksTheQueryAndSendsIt() throws Exception {
        WatchHealthCastActivity watch = watch("201");
        EditText box = (EditText) watch.findViewById(R.id.textWrite);
        Button submit = (Button) watch.findViewById(R.id.btnSubmit);
        // Submit starts disabled while the box is empty.
        assertFalse(submit.isEnabled());
        // The text is typed and then cleared so the box's text listeners run on an empty value
        // before the first submit.
        box.setText("x");
        box.setText("");
        submit.performClick();
        assertEquals("Please write your health query", ShadowToast.getTextOfLatestToast());
        box.setText("iron tablets?");
        submit.performClick();
        assertEquals("Your query is short.", ShadowToast.getTextOfLatestToast());
        // Fifty copies of "iron " make 250 characters, and the extra "x" makes 251. That is one
        // over the 250 limit, so the counter reads "251/250" and submit is disabled.
        box.setText(new String(new char[50]).replace("\0", "iron ") + "x");
        assertEquals("251/250", text(watch, R.id.charsCount));
        assertFalse(submit.isEnabled());

        box.setText("How much iron do I need in pregnancy");
        submit.performClick();
        TextView thanks = (TextView) watch.findViewById(R.id.bottomlabel);
        waitFor(() -> thanks.getVisibility() == View.VISIBLE);
        assertEquals("Thank you. Your query will be answered in healthcast. Stay tuned!", thanks.getText().toString());
        assertEquals("", box.getText().toString());
        // An accepted query is stored both in the local AppDataStore and in the server's queries
        // for u1, one entry each.
        assertEquals(1, new AppDataStore(watch).getAllQuestions().getCount());
        assertEquals(1, ((Map<?, ?>) backend.store.peek("u1", "queries")).size());

        // A reply with status false makes the screen show the server's reason as a toast.
        backend.route("/videos/ask_doctors", request -> "{\"status\":false,\"qid\":\"0\",\"reason\":\"The session is full.\"}");
        box.setText("How much iron do I need in pregnancy");
        submit.performClick();
        waitFor(() -> "The session is full.".equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, the same submit reports the connection failure instead.
        backend.stop();
        submit.performClick();
        waitFor(() -> "Could not reach servers.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void askDuringTheCastSurvivesAServerError() throws Exception {
        WatchHealthCastActivity watch = watch("201");
        // A route that throws on the server produces the same toast as an unreachable server.
        backend.route("/videos/ask_doctors", request -> {
            throw new IllegalStateException("down");
        });
        EditText box = (EditText) watch.findViewById(R.id.textWrite);
        box.setText("How much iron do I need in pregnancy");
        watch.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Could not reach servers.".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed send the query stays in the box, so the user can resubmit it.
        assertEquals("How much iron do I need in pregnancy", box.getText().toString());
    }

    @Test
    public void relatedVideoTapOpensTheVideo() throws Exception {
        WatchHealthCastActivity watch = watch("201");
        waitFor(() -> watch.findViewById(R.id.videoList) != null && ((ListView) watch.findViewById(R.id.videoList)).getAdapter() != null);
        ListView list = (ListView) watch.findViewById(R.id.videoList);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.thumbnailTitleLayout).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(watch).getNextStartedActivityForResult();
        assertEquals(WatchVideoActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Related videos are opened for a result with request code 10, carrying the tapped video
        // under "videoObject".
        assertEquals(10, opened.requestCode);
        assertEquals("101", ((VideoObject) opened.intent.getParcelableExtra("videoObject")).getID());
    }

    /** By its id, as a shared link (see EntryTest) and the live banner open it. */
    @Test
    public void aCastOpenedByIdIsFetchedLoggedAndPolled() throws Exception {
        prefs().edit().putString("user_id", "u1").commit();
        // Only the id is passed. The screen has to fetch the cast itself before it can show the
        // title and tabs.
        Intent byId = new Intent(app(), WatchHealthCastActivity.class).putExtra("videoID", "201");
        WatchHealthCastActivity watch = Robolectric.buildActivity(WatchHealthCastActivity.class, byId).setup().get();
        waitFor(() -> text(watch, R.id.videoTitle).equals("Live: your questions on a healthy pregnancy") && pager(watch) != null);
        assertEquals("Ask Now", pager(watch).getAdapter().getPageTitle(2));
        waitFor(() -> logged("u1", "/log/watch").size() == 1);
        assertEquals("201", logged("u1", "/log/watch").get(0).get("id"));
        // When the screen is opened by id, the watch log line records the context "deepLink"
        // rather than "healthCast".
        assertEquals("deepLink", logged("u1", "/log/watch").get(0).get("context"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> text(watch, R.id.onlineUsersTextView).equals("39 Users online"));
    }
}
