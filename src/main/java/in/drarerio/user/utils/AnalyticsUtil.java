package in.drarerio.user.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import in.drarerio.user.app.AppController;

/**
 * Sends Google Analytics hits through the app's default tracker, which AppController.onCreate
 * creates.
 */
public class AnalyticsUtil {

    public static void sendEvent(String category, String action, String label, long value) {
        Tracker tracker = AppController.getDefaultTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    /**
     * Sets the tracker's screen name and sends a screen view.
     */
    public static void sendScreenName(String screenName) {
        Tracker tracker = AppController.getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
