package in.drarerio.user;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.splash.view.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensTheMainScreen() throws Exception {
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<BaseActivity> home = Robolectric.buildActivity(BaseActivity.class, next).setup();
        waitFor(() -> true);
        assertNotNull(home.get().findViewById(in.drarerio.user.R.id.toolbar));
    }
}
