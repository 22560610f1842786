/*
 * Tests the ways the app is entered from outside: shared links, device registration for push
 * messages, tapped push notifications, and the install referrer broadcast. Each test drives the
 * real components through Robolectric. It then reads the intent a component started, the
 * notifications that were posted, the shared preferences, or the per-device state that the test
 * backend stores. The push and install helpers wait until the app has acted before they return, so
 * the assertions that follow can run at once.
 */
package in.drarerio.user.entry;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import in.drarerio.user.AppTestCase;
import in.drarerio.user.GCMIntentService;
import in.drarerio.user.GCMRegIDListener;
import in.drarerio.user.RegistrationIntentService;
import in.drarerio.user.UrlRoutingActivity;
import in.drarerio.user.doctorProfile.view.DoctorProfileActivity;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.home.view.MyQueriesFragment;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.queryVideoWatch.view.AskDoctorsWatchVideoActivity;
import in.drarerio.user.splash.view.SplashScreenActivity;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ways into the app from outside: a link, a push message, the install referrer. */
public class EntryTest extends AppTestCase {

    @Test
    public void sharedLinksOpenTheScreenTheyName() {
        // Each row holds a link, the activity it must open, an extra key and its expected value. A
        // null key means only the target activity is checked. The last link has no usable number,
        // so it must fall back to the home screen.
        String[][] links = {
                {backend.store.find("videos", "id", "103").get("share_link").getAsString(), WatchVideoActivity.class.getName(), "videoID", "103"},
                {backend.store.find("healthcasts", "id", "202").get("share_link").getAsString(), WatchHealthCastActivity.class.getName(), "videoID", "202"},
                {backend.store.find("doctors", "id", "2").get("share_url").getAsString(), DoctorProfileActivity.class.getName(), "doctorID", "2"},
                {"https://short.example/vi/no-number", BaseActivity.class.getName(), null, null},
        };
        for (String[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])).addCategory(Intent.CATEGORY_BROWSABLE);
            // The manifest has to resolve a browsable view of the link to UrlRoutingActivity
            // before the router is even created.
            assertEquals(UrlRoutingActivity.class.getName(), app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
            UrlRoutingActivity router = Robolectric.buildActivity(UrlRoutingActivity.class, view).create().get();
            Intent next = shadowOf(router).getNextStartedActivity();
            // The link is the assertion message, so a failure names the link that went to the
            // wrong screen.
            assertEquals(link[0], link[1], next.getComponent().getClassName());
            if (link[2] != null) {
                assertEquals(link[3], next.getStringExtra(link[2]));
            }
            // The router only forwards: after starting the target it must be finishing.
            assertTrue(router.isFinishing());
        }
    }

    @Test
    public void firstStartAndTokenRefreshRegisterTheDevice() throws Exception {
        // A first start of the splash screen must start the registration service, which
        // runRegistration then runs.
        Robolectric.buildActivity(SplashScreenActivity.class).create();
        runRegistration();
        final Map<String, String> registration = registration();
        waitFor(() -> !registration.isEmpty());
        // The token is kept in preferences under registration_id, and it must match what the
        // server received as reg_id.
        String token = prefs().getString("registration_id", "");
        assertNotEquals("", token);
        assertEquals(token, registration.get("reg_id"));
        assertEquals("user", registration.get("user_type"));

        // A registered device does not register again on its next start, but a token refresh does.
        Robolectric.buildActivity(SplashScreenActivity.class).create();
        // On a second start no service is started, because the device is already registered.
        assertNull(shadowOf(app()).getNextStartedService());
        // Cleared so that the wait below can only pass on a registration sent after the token
        // refresh.
        registration.clear();
        Robolectric.buildService(GCMRegIDListener.class).create().get().onTokenRefresh();
        runRegistration();
        waitFor(() -> token.equals(registration.get("reg_id")));
    }

    @Test
    public void pushMessagesPostANotificationThatOpensTheirScreen() throws Exception {
        // The server sends each video as its pages do, for this device.
        String video = backend.store.video(backend.store.find("videos", "id", "105"), DEVICE).toString();
        String healthcast = backend.store.video(backend.store.find("healthcasts", "id", "201"), DEVICE).toString();
        // Seeds the stored status of query 42, so the later statusUpdate push has an entry to add
        // to.
        prefs().edit().putString("status_42", "{\"status\":\"answered\"}").commit();

        // The pairs after the message alternate key and value. A fromNotif push must open the
        // video, and its nid is stored under notID.
        BaseActivity home = open(push("1", "New video", "fromNotif", "true", "videoObject", video, "nid", "n-1"));
        Intent watch = shadowOf(home).getNextStartedActivity();
        assertEquals(WatchVideoActivity.class.getName(), watch.getComponent().getClassName());
        assertTrue(watch.getBooleanExtra("fromNotif", false));
        assertEquals("105", ((VideoObject) watch.getParcelableExtra("videoObject")).getID());
        assertEquals("n-1", prefs().getString("notID", ""));

        home = open(push("2", "We are live", "hcNotif", "true", "video", healthcast));
        watch = shadowOf(home).getNextStartedActivity();
        assertEquals(WatchHealthCastActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("201", ((VideoObject) watch.getParcelableExtra("video")).getID());

        // The controller is kept so that a later notification can be delivered to this same
        // running activity through newIntent.
        ActivityController<BaseActivity> running = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(push("0", "A doctor answered", "statusUpdate", "true", "qid", "42", "vid", "107").contentIntent).getSavedIntent()).setup();
        home = running.get();
        // A statusUpdate push opens the main screen at index 2, which must be the queries tab.
        assertEquals(2, home.currentIndex);
        assertTrue(shown(home.getSupportFragmentManager(), MyQueriesFragment.class).isShown());
        // The pushed vid 107 is recorded as new in the stored status of query 42.
        assertTrue(prefs().getString("status_42", "").contains("\"new\":\"107\""));

        // Tapped while the main screen runs, a notification reaches it as a new intent.
        Notification answer = push("3", "Rate the answer", "fromNotif", "true", "fbNotif", "true", "video", video,
                "qid", "42", "isSatis", "1", "type", "query");
        // Delivered as a new intent rather than as a fresh activity. The rating push must still
        // open the answer video with its isSatis value.
        running.newIntent(shadowOf(answer.contentIntent).getSavedIntent());
        watch = shadowOf(home).getNextStartedActivity();
        assertEquals(AskDoctorsWatchVideoActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("105", ((VideoObject) watch.getParcelableExtra("responseVideo")).getID());
        assertEquals("1", watch.getStringExtra("isSatis"));
        // Once the main screen has handled the tap, no notification is left posted.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void installReferrerRecordsTheCampaignAndOpensItsScreenOnce() throws Exception {
        // A percent-encoded referrer. The plain form used further down is accepted too.
        install("utm_source%3Dsms%26utm_campaign%3Dlaunch%26type%3Dvi%26vid%3D104");
        assertEquals("launch", campaign().get("utm_campaign"));
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Intent watch = shadowOf(home).getNextStartedActivity();
        assertEquals(WatchVideoActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("104", watch.getStringExtra("videoID"));
        // A second launch starts nothing, so the referrer's screen opens only once.
        home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertNull(shadowOf(home).getNextStartedActivity());

        install("type=hc&vid=203");
        home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        watch = shadowOf(home).getNextStartedActivity();
        assertEquals(WatchHealthCastActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("203", watch.getStringExtra("videoID"));

        // A campaign without a type is recorded but opens nothing.
        install("utm_source=web");
        assertEquals("web", campaign().get("utm_source"));
        // A referrer without a type records its campaign but leaves the referrer preference false.
        assertFalse(prefs().getBoolean("referrer", false));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Map<String, String> registration() {
        return backend.store.state(DEVICE, "registration", java.util.HashMap::new);
    }

    private Map<String, String> campaign() {
        return backend.store.state(DEVICE, "campaign", java.util.HashMap::new);
    }

    /** Runs the RegistrationIntentService that was just started, as Android would. */
    private void runRegistration() {
        // Fails unless the service just started is the registration service. startCommand(0, 1)
        // then runs it with no flags and start id 1.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
    }

    /** Delivers a push message and returns the notification it posted under notifID. */
    private Notification push(String notifID, String message, String... pairs) throws Exception {
        // notifID and message are always set. The remaining pairs need an even count, or reading
        // pairs[i + 1] throws.
        Bundle data = new Bundle();
        data.putString("notifID", notifID);
        data.putString("message", message);
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        Robolectric.buildService(GCMIntentService.class).create().get().onMessageReceived("sender", data);
        // notifID is parsed as the notification id, so it must be numeric. The posted text must
        // equal the message.
        Notification posted = shadowOf(notifications()).getNotification(Integer.parseInt(notifID));
        assertEquals(message, shadowOf(posted).getContentText().toString());
        return posted;
    }

    /** Taps the notification: the main screen starts with its intent. */
    private BaseActivity open(Notification notification) throws Exception {
        // The intent the notification's PendingIntent would send when tapped.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        waitFor(() -> true);
        return home;
    }

    /** The Play Store's INSTALL_REFERRER broadcast; waits until the campaign reached the server. */
    private void install(String referrer) throws Exception {
        // Cleared first, so the wait below passes only on the campaign from this broadcast.
        campaign().clear();
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app().getPackageName())
                .putExtra("referrer", referrer));
        waitFor(() -> !campaign().isEmpty());
    }
}
