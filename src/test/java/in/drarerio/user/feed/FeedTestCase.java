package in.drarerio.user.feed;

import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import in.drarerio.user.AppTestCase;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.splash.view.SplashScreenActivity;
import in.drarerio.user.utils.PrefKeys;

import static org.robolectric.Shadows.shadowOf;

/** The feed, Discover and interests tests: a signed-in user who has asked today, started from the launcher. */
abstract class FeedTestCase extends AppTestCase {
    static final String USER = "u1";

    static SharedPreferences prefs() {
        return RuntimeEnvironment.application.getSharedPreferences(PrefKeys.PREFERENCES_NAME, 0);
    }

    /** Signs USER in (Ask already used, so home opens on HealthTube) with these subcategories chosen per category on the server. */
    void signIn(String... categoryAndSubcategories) {
        prefs().edit().putBoolean("askQ", false).putString("user_id", USER).commit();
        Map<String, List<String>> chosen = backend.store.state(USER, "preferences", LinkedHashMap::new);
        for (String pair : categoryAndSubcategories) {
            String[] ids = pair.split(":");
            chosen.put(ids[0], Arrays.asList(ids[1].split(",")));
        }
    }

    /** The launcher's way to the main screen: the splash stores the server's digests, then opens home. */
    BaseActivity openHome() throws Exception {
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(BaseActivity.class, home).setup().get();
    }
}
