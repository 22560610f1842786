package in.drarerio.user.feed;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import in.drarerio.user.AppTestCase;

/** The feed, Discover and interests tests: a signed-in user who has asked today, started from the launcher. */
abstract class FeedTestCase extends AppTestCase {
    static final String USER = "u1";

    /** Signs USER in (Ask already used, so home opens on HealthTube) with these subcategories chosen per category on the server. */
    void signIn(String... categoryAndSubcategories) {
        prefs().edit().putBoolean("askQ", false).putString("user_id", USER).commit();
        Map<String, List<String>> chosen = backend.store.state(USER, "preferences", LinkedHashMap::new);
        for (String pair : categoryAndSubcategories) {
            String[] ids = pair.split(":");
            chosen.put(ids[0], Arrays.asList(ids[1].split(",")));
        }
    }
}
