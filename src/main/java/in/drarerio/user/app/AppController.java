/*
 * Application subclass that, when the process starts, builds the dependency graph that screens
 * reach through getAppComponent, and sets up Fresco, Crashlytics through Fabric and a Google
 * Analytics tracker. The network-backed component is built first and then passed into the outer
 * builder. The tracker and the application context are kept in static fields, so they can be read
 * without an Application reference. Everything is assigned inside onCreate, so getDefaultTracker
 * and getAppComponent return null until the framework has run it.
 */
package in.drarerio.user.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import in.drarerio.user.di.AppComponentImpl;
import in.drarerio.user.di.ApplicationComponent;
import in.drarerio.user.di.NetworkModule;
import in.drarerio.user.di.UiInjector;
import in.drarerio.user.di.AppComponent;
import in.drarerio.user.utils.AppConstants;

import io.fabric.sdk.android.Fabric;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    static Context context;
    private static AppController instance;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    private UiInjector appComponent;

    public static Tracker getDefaultTracker() {

        return tracker;
    }

    @Override
    public void onCreate() {
        initAppComponent();
        super.onCreate();
        context = this;
        Fresco.initialize(this);
        Fabric.with(this, new Crashlytics());
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are queued on the device and sent in batches every 100 seconds instead of one at a
        // time.
        analytics.setLocalDispatchPeriod(100);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(false);
        // The device's Android ID, as returned by AppConstants, is sent both as the &uid user id
        // parameter and as the client id.
        tracker.set("&uid", AppConstants.getAndroidId(context));
        tracker.setClientId(AppConstants.getAndroidId(context));
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        instance = this;
    }

    private void initAppComponent() {
        appComponent = AppComponentImpl.builder()
                .appModule(createNetComponent())
                .build();
    }

    private AppComponent createNetComponent() {
        return ApplicationComponent.builder()
                .appModule(new NetworkModule("https://booking.example", this))
                .build();
    }

    /**
     * True on API level 21 and above.
     */
    public static boolean isLollipop() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    public UiInjector getAppComponent() {
        return appComponent;
    }
}
