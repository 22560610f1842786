/*
 * Builds a dependency container around one NetworkModule. The Builder requires that module, and
 * construction wires a provider per type from it. Each provider is wrapped by Dagger's
 * DoubleCheck, so the first get() builds the instance and later calls return that same object. The
 * Retrofit provider is composed from the OkHttpClient, Gson converter and RxJava call adapter
 * providers, so all four share those cached instances. The getters only delegate to the cached
 * providers, so no dependency is built until its getter is first called.
 */
package in.drarerio.user.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApplicationComponent implements AppComponent {
    /**
     * Each provider field is assigned exactly once in initialize() and read only by its matching
     * getter.
     */
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<GsonConverterFactory> gsonConverterFactoryProvider;
    private Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<Context> contextProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<ContentDatabase> contentDatabaseProvider;
    private Provider<AppDataStore> appDataStoreProvider;

    private ApplicationComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: retrofitProvider is handed the three network providers, so they must be
     * assigned before it or it would capture nulls.
     */
    private void initialize(final Builder builder) {
        this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientProvider.create(builder.appModule));
        this.gsonConverterFactoryProvider = DoubleCheck.provider(GsonConverterFactoryProvider.create(builder.appModule));
        this.rxJavaCallAdapterFactoryProvider = DoubleCheck.provider(RxJavaCallAdapterFactoryProvider.create(builder.appModule));
        this.retrofitProvider = DoubleCheck.provider(RetrofitProvider.create(builder.appModule, okHttpClientProvider, gsonConverterFactoryProvider, rxJavaCallAdapterFactoryProvider));
        this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
        this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesProvider.create(builder.appModule));
        // The ContentDatabase instance comes from SessionManagerFactory and the AppDataStore from
        // AppSettingsFactory, both built from the same module as the rest.
        this.contentDatabaseProvider = DoubleCheck.provider(SessionManagerFactory.create(builder.appModule));
        this.appDataStoreProvider = DoubleCheck.provider(AppSettingsFactory.create(builder.appModule));
    }

    @Override
    public Retrofit getRetrofit() {
        return retrofitProvider.get();
    }

    @Override
    public Context getContext() {
        return contextProvider.get();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return sharedPreferencesProvider.get();
    }

    @Override
    public ContentDatabase getContentDatabase() {
        return contentDatabaseProvider.get();
    }

    @Override
    public AppDataStore getAppDataStore() {
        return appDataStoreProvider.get();
    }


    public static final class Builder {
        private NetworkModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // Fails fast when appModule was never supplied, instead of letting initialize() build
            // every provider around a null module.
            if (appModule == null) {
                throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
            }
            return new ApplicationComponent(this);
        }

        public Builder appModule(NetworkModule appModule) {
            // checkNotNull rejects null at once, so build() only finds a missing module when this
            // setter was never called.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
