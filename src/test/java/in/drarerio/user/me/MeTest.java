/*
 * Covers the drawer destinations other than the feed: the Me rows, app sharing, About with contact
 * and terms, and the notification tray. openDrawerItem builds the home screen and taps a drawer
 * position, and shown (from AppTestCase) then finds the destination fragment's view. Each test
 * checks the intents the screens start, as recorded by Robolectric, rather than real launches. The
 * share test also reads the share events the app logged to the backend under DEVICE.
 */
package in.drarerio.user.me;

import android.Manifest;
import android.os.Bundle;
import android.webkit.WebView;

import com.facebook.FacebookActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import in.drarerio.user.GCMIntentService;
import in.drarerio.user.home.view.AboutFragment;
import in.drarerio.user.home.view.AskDoctorsFragment;
import in.drarerio.user.home.view.ShareAppFragment;
import in.drarerio.user.home.view.TermsAndConditions;
import in.drarerio.user.notificationList.view.NotificationTrayActivity;
import in.drarerio.user.utils.AppConstants;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import in.drarerio.user.AppTestCase;
import in.drarerio.user.R;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.home.view.MyBookmarksActivity;
import in.drarerio.user.home.view.MyProfileFragment;
import in.drarerio.user.interests.view.EditInterestsActivity;
import in.drarerio.user.profile.view.MyDetailsActivity;
import in.drarerio.user.utils.PrefKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestCase {

    /** Opens the main screen and taps drawer entry pos. */
    static BaseActivity openDrawerItem(int pos) throws Exception {
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.drawerList);
        // The tap goes through the shadow's item click so the drawer's item listener runs just as
        // it would for a user tap.
        shadowOf(drawer).performItemClick(pos);
        // The condition is already true; the call is used only for the waiting it does, so work
        // posted by the tap runs before returning.
        waitFor(() -> true);
        return home;
    }

    @Test
    public void meRowsOpenTheirScreens() throws Exception {
        BaseActivity home = openDrawerItem(4);
        ViewGroup rows = (ViewGroup) shown(home.getSupportFragmentManager(), MyProfileFragment.class);
        // The Me screen has four rows, opened here in order: details, interests, bookmarks and
        // watched.
        assertEquals(4, rows.getChildCount());
        Class<?>[] screens = {MyDetailsActivity.class, EditInterestsActivity.class, MyBookmarksActivity.class, MyBookmarksActivity.class};
        // Row 1 opens the interests editor with extra "from". The other rows use "type", and the
        // details row carries none, so null is expected.
        String[] extras = {null, PrefKeys.ME, PrefKeys.BOOKMARK, PrefKeys.WATCHED};
        for (int i = 0; i < 4; i++) {
            rows.getChildAt(i).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(extras[i], next.getStringExtra(i == 1 ? "from" : "type"));
        }
    }

    @Test
    public void sharesTheAppOnEachPlatform() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET);
        BaseActivity home = openDrawerItem(5);
        View share = shown(home.getSupportFragmentManager(), ShareAppFragment.class);
        // Clears earlier launches so the next recorded intent is the one produced by the share
        // tap.
        shadowOf(home).clearNextStartedActivities();
        share.findViewById(R.id.shareWatsapp).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent whatsApp = shadowOf(home).getNextStartedActivity();
        // The share is aimed at one app by package name, and it carries an image along with the
        // shared text.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("image/png", whatsApp.getType());
        assertEquals(AppConstants.SHARE_TEXT_ASK, whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.shareFB).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // This share starts the SDK's own activity instead of a share intent.
        assertEquals(FacebookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        share.findViewById(R.id.shareMSG).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals(AppConstants.SHARE_TEXT_ASK, sms.getStringExtra(Intent.EXTRA_TEXT));

        // Each of the three taps logs one share line under the device id, because no user is
        // signed in.
        waitFor(() -> logged(DEVICE, "/log/share").size() == 3);
        // Compared as a set, so the order in which the three log lines arrive does not matter.
        Set<String> platforms = new HashSet<>();
        for (Map<String, String> line : logged(DEVICE, "/log/share")) {
            platforms.add(line.get("platform"));
        }
        assertEquals(new HashSet<>(Arrays.asList("Whatsapp", "Facebook", "SMS")), platforms);
    }

    @Test
    public void whatsAppGetsTheFlyerAsAContentUri() throws Exception {
        BaseActivity home = openDrawerItem(5);
        shadowOf(home).clearNextStartedActivities();
        shown(home.getSupportFragmentManager(), ShareAppFragment.class).findViewById(R.id.shareWatsapp).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent whatsApp = shadowOf(home).getNextStartedActivity();
        // The image is passed as a content URI, not a file URI.
        assertEquals("content", ((Uri) whatsApp.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The read-grant flag lets the receiving app open that content URI.
        assertTrue((whatsApp.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aboutWritesToUsAndTermsOpen() throws Exception {
        BaseActivity home = openDrawerItem(6);
        shadowOf(home).clearNextStartedActivities();
        shown(home.getSupportFragmentManager(), AboutFragment.class).findViewById(R.id.contactUsLayout).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:care@mail.example", mail.getDataString());
        assertEquals("Hey there!", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The terms link lives on the Ask Doctors page inside the home's feed tab strip, so it is
        // found through that strip's child fragment manager.
        shown(home.feedsTabStrip.getChildFragmentManager(), AskDoctorsFragment.class).findViewById(R.id.tosLayout).performClick();
        // The terms screen is built from the intent that was recorded, which checks that the
        // intent really targets it.
        TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("https://drarerio.in/terms", shadowOf((WebView) terms.findViewById(R.id.webView1)).getLastLoadedUrl());
        // The toolbar's home item closes the terms screen.
        shadowOf(terms).clickMenuItem(android.R.id.home);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void bellListsWhatNotificationsLeft() throws Exception {
        Bundle push = new Bundle();
        push.putString("fromNotif", "true");
        push.putString("title", "New videos");
        push.putString("message", "Doctors talk about diet in pregnancy");
        push.putString("search_query", "pregnancy diet");
        // A push message delivered to the messaging service with "fromNotif" set is what puts the
        // entry in the tray.
        Robolectric.buildService(GCMIntentService.class).create().get().onMessageReceived("sender", push);

        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Tapping the bell view opens the tray activity.
        home.notifiViewLayout.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationTrayActivity.class.getName(), open.getComponent().getClassName());
        NotificationTrayActivity tray = Robolectric.buildActivity(NotificationTrayActivity.class, open).setup().get();
        ListView list = (ListView) tray.findViewById(R.id.trayList);
        assertEquals(1, list.getAdapter().getCount());
        // Each tray entry's text starts with the push title, then a newline, then the message.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("New videos\nDoctors talk about diet in pregnancy"));
        shadowOf(list).performItemClick(0);
        // Tapping the entry starts a search with the push's query.
        assertEquals("pregnancy diet", shadowOf(tray).getNextStartedActivity().getStringExtra("search_query"));
    }
}
