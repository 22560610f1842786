package in.drarerio.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.retrofit.BackendRedirect;
import in.drarerio.user.splash.view.SplashScreenActivity;
import in.drarerio.user.utils.PrefKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test against the backend stand-in of stubs/, started on a free port of this machine, on a
 * device with the id DEVICE.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String DEVICE = "dev1";
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        backend = BackendServer.start(0);
        BackendRedirect.baseUrl = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until condition holds, while the app's requests go on in their threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences(PrefKeys.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** The launcher as the system starts it, then the activity it opens: the main screen. */
    protected static ActivityController<BaseActivity> launch() throws Exception {
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BaseActivity.class, next).setup();
    }

    /** The lines that user's requests to path left in the stand-in's log, oldest first. */
    protected List<Map<String, String>> logged(String user, String path) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> line : new ArrayList<>(backend.store.state(user, "log", ArrayList<Map<String, String>>::new))) {
            if (line.get("path").equals(path)) {
                found.add(line);
            }
        }
        return found;
    }

    /** The view of the first fragment of type that manager holds, or null. */
    protected static View shown(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Every view of type under root, root included, in the order they are drawn. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A profile as the server keeps it (see MeRoutes), with the other fields empty. */
    protected static JsonObject profile(String ppid, String relation, String firstName, String email) {
        JsonObject profile = new JsonObject();
        for (String field : new String[]{"last_name", "mobile_number", "gender", "date_of_birth", "provider", "provider_id", "provider_link"}) {
            profile.addProperty(field, "");
        }
        profile.addProperty("ppid", ppid);
        profile.addProperty("relation", relation);
        profile.addProperty("first_name", firstName);
        profile.addProperty("email", email);
        profile.addProperty("provider_exists", false);
        return profile;
    }
}
