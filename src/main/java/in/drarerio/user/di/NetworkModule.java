/*
 * Builds the networking and storage objects the di factories hand out, from a base URL and Context
 * given at construction. Apart from getContext and provideSharedPreferences, each method
 * constructs a new object per call with no caching, so any sharing depends on the caller.
 */
package in.drarerio.user.di;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.utils.PrefKeys;

public class NetworkModule {
    private String baseUrl;
    public Context context;

    public NetworkModule(String baseUrl, Context context) {
        this.baseUrl = baseUrl;
        this.context = context;
    }

    RxJavaCallAdapterFactory provideRxJavaCallAdapterFactory() {
        return RxJavaCallAdapterFactory.create();
    }

    GsonConverterFactory provideGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

    /**
     * Reads and connection attempts each give up after 20 seconds, and every request sent through
     * this client passes through BackendRedirect.
     */
    OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new in.drarerio.user.retrofit.BackendRedirect())
                .build();
    }

    Retrofit buildRetrofit(OkHttpClient client, GsonConverterFactory gsonConverterFactory,
                          RxJavaCallAdapterFactory rxJavaCallAdapterFactory) {
        // Gson converts bodies and the RxJava adapter lets service methods return Observables;
        // Retrofit requires a base URL, so a null or unparsable baseUrl makes this build throw.
        return new Retrofit.Builder()
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .client(client)
                .baseUrl(baseUrl)
                .build();
    }

    Context getContext() {
        return context;
    }

    SharedPreferences provideSharedPreferences() {
        // The same preferences name is used each time in private mode, so every caller reads one
        // shared store.
        return context.getSharedPreferences(PrefKeys.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    ContentDatabase provideContentDatabase() {
        return new ContentDatabase(context);
    }

    AppDataStore provideAppDataStore() {
        // open() runs before the store is returned, so callers receive it ready for use.
        AppDataStore appSettings = new AppDataStore(context);
        appSettings.open();
        return appSettings;
    }
}
