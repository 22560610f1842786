package in.drarerio.user;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app: the backend stand-in, then the launcher under Robolectric with backend.url pointing
 * at it. Doing the host's part only (start the launcher, start each activity the app asks for, let
 * time pass), it prints the visible texts of each screen it reaches and saves the last one, the main
 * screen, as target/main-screen.png. Skipped by `mvn test`; run it with
 * `mvn -q test -Dtest=RunApp -Drun.app=true`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @BeforeClass
    public static void startBackend() throws Exception {
        Assume.assumeTrue(Boolean.getBoolean("run.app"));
        System.setProperty("backend.url", BackendServer.start(0).url());
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null && intent.getComponent() != null) {
            activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            settle(activity);
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("   [dialog]");
                print(dialog.getWindow().getDecorView(), "   ");
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen saved as target/main-screen.png");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Lets time pass, drawing a frame each tenth of a second as a display would, until the activity
     * starts another or its texts stay the same for two seconds.
     */
    private static void settle(Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        List<String> last = null;
        long stableSince = System.currentTimeMillis(), end = stableSince + 30000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            screen.draw(frame);
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                return;
            }
            List<String> texts = new ArrayList<>();
            collect(screen, texts);
            if (!texts.equals(last)) {
                last = texts;
                stableSince = System.currentTimeMillis();
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        for (TextView shown : AppTestCase.views(view, TextView.class)) {
            if (shown.isShown() && shown.getGlobalVisibleRect(new Rect())) {
                texts.add(shown.getText().toString());
            }
        }
    }

    private static void print(View root, String indent) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            if (!text.trim().isEmpty()) {
                System.out.println(indent + "   " + text.replace('\n', ' '));
            }
        }
    }
}
