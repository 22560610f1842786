package in.drarerio.user;

import com.facebook.soloader.SoLoader;
import com.google.android.gms.common.GoogleApiAvailability;

import in.drarerio.user.app.AppController;

/**
 * The host's part of the app under Robolectric: Robolectric has no native libraries, so Fresco's
 * loader runs in its test mode before the app starts. Play services reads its version meta-data
 * once for the whole run, in the thread that first asks: it is asked here, on the main thread, so
 * that no client connecting in the background reads it while Robolectric resets the app between tests.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        super.onCreate();
    }
}
