package in.drarerio.user.splash.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.RegistrationIntentService;
import in.drarerio.user.app.AppController;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.splash.model.DigestsService;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Launcher screen. It opens the local databases, registers for push on first launch, fetches the
 * server digests into preferences (the screens compare them with their stored ones to decide what
 * to refetch) and then opens home. Home opens whether or not the digests arrived.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Inject SharedPreferences prefs;
    @Inject ContentDatabase contentDatabase;
    @Inject AppDataStore appDataStore;
    @Inject DigestsService digestsService;
    Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((AppController) getApplication()).getAppComponent().inject(this);
        // The injected ContentDatabase is not opened by the DI; open() copies the bundled AppDB.db
        // on first launch. AppDataStore comes already opened.
        contentDatabase.open();
        // RegistrationIntentService saves the token under "registration_id"; without one the device
        // has never registered.
        if (prefs.getString("registration_id", "").equals("")) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
        subscription = digestsService.getDigests("47", AppConstants.getUserId(this), AppConstants.getAndroidId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject digests) {
                        saveDigests(prefs, digests);
                        openHome();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Offline: the screens keep using what they have stored.
                        throwable.printStackTrace();
                        openHome();
                    }
                });
    }

    private void openHome() {
        startActivity(new Intent(this, BaseActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Stores each digest the reply carries under the "new" key its screen compares with. Keys the
     * reply lacks keep their stored value. Also used by GCMIntentService when a push arrives.
     */
    public static void saveDigests(SharedPreferences prefs, JsonObject digests) {
        SharedPreferences.Editor editor = prefs.edit();
        putString(editor, digests, "preferences", PrefKeys.NEW_PREFERENCES_DIGEST);
        putString(editor, digests, "discover", PrefKeys.NEW_DISCOVER_DIGEST);
        putString(editor, digests, "counts", PrefKeys.NEW_COUNTS_DIGEST);
        putString(editor, digests, "interests", PrefKeys.NEW_INTEREST_DIGEST);
        putString(editor, digests, "profiles", "newProfilesDigest");
        putString(editor, digests, "upcoming_healthcast", PrefKeys.UPCOMING_HEALTHCAST);
        JsonElement live = digests.get("is_live");
        if (live != null && !live.isJsonNull()) {
            editor.putBoolean(PrefKeys.IS_LIVE, live.getAsBoolean());
        }
        JsonElement update = digests.get("update_exists");
        if (update != null && !update.isJsonNull()) {
            editor.putBoolean(PrefKeys.UPDATE_EXISTS, update.getAsBoolean());
        }
        editor.commit();
    }

    private static void putString(SharedPreferences.Editor editor, JsonObject digests, String name, String key) {
        JsonElement value = digests.get(name);
        if (value != null && !value.isJsonNull()) {
            editor.putString(key, value.getAsString());
        }
    }
}
