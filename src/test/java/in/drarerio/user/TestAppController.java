package in.drarerio.user;

import com.facebook.soloader.SoLoader;

import in.drarerio.user.app.AppController;

/**
 * The host's part of the app under Robolectric: Robolectric has no native libraries, so Fresco's
 * loader runs in its test mode before the app starts.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
