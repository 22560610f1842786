package in.drarerio.user.splash.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.drarerio.user.app.AppController;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.splash.model.DigestsService;

import javax.inject.Inject;

/**
 * Help screen of the splash package. The DI injects it with the same parts as the splash; nothing
 * in the app starts it.
 */
public class HelpScreenActivity extends AppCompatActivity {

    @Inject SharedPreferences prefs;
    @Inject AppDataStore appDataStore;
    @Inject ContentDatabase contentDatabase;
    @Inject DigestsService digestsService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppController) getApplication()).getAppComponent().inject(this);
    }
}
