package in.drarerio.user.booking;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import in.drarerio.user.AppTestCase;

/**
 * A device with an id, a fresh event bus (screens that earlier tests left open would otherwise
 * take this test's events, e.g. a second My appointments sending the same cancel), and the screens
 * this test opens closed after it.
 */
public abstract class BookingTestCase extends AppTestCase {
    static final String DEVICE = "dev1";
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void device() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void close() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    <T extends Activity> T show(ActivityController<T> screen) {
        opened.add(screen);
        return screen.setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
