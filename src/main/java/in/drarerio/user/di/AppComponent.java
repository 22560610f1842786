package in.drarerio.user.di;

import android.content.Context;
import android.content.SharedPreferences;

import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;

import retrofit2.Retrofit;

public interface AppComponent {


    Retrofit getRetrofit();

    Context getContext();

    SharedPreferences getSharedPreferences();

    /**
     * Returns a ContentDatabase despite its name; getNetworkModule likewise returns an
     * AppDataStore.
     */
    ContentDatabase getPreferencesStore();

    AppDataStore getNetworkModule();

}
