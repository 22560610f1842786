/*
 * Getters for the app-wide Retrofit client, Context, SharedPreferences, ContentDatabase and
 * AppDataStore; this file holds no implementation of them.
 */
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

    ContentDatabase getContentDatabase();

    AppDataStore getAppDataStore();

}
