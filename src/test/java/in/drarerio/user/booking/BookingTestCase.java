package in.drarerio.user.booking;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import in.drarerio.user.AppTestCase;

/**
 * A fresh event bus (screens that earlier tests left open would otherwise
 * take this test's events, e.g. a second My appointments sending the same cancel), and the screens
 * this test opens closed after it.
 */
public abstract class BookingTestCase extends AppTestCase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshBus() throws Exception {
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
}
