/*
 * Dagger members injection for SplashScreenActivity: the four providers given to create or the
 * constructor are kept, and each injectMembers call takes one value from each provider and writes
 * it straight into the activity's fields. Because the fields are assigned directly, they must stay
 * visible to this package.
 */
package in.drarerio.user.splash.view;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.splash.model.DigestsService;

/**
 * Dagger injector that fills the splash screen's prefs, contentDatabase, appDataStore and
 * digestsService fields.
 */
public final class SplashScreenMembersInjector implements MembersInjector<SplashScreenActivity> {
    /**
     * There is one provider per injected field. Whether get() returns a shared object or a fresh
     * one depends on how the provider was bound, not on this class.
     */
    private final Provider<SharedPreferences> prefsProvider;
    private final Provider<ContentDatabase> contentDatabaseProvider;
    private final Provider<AppDataStore> appDataStoreProvider;
    private final Provider<DigestsService> digestsServiceProvider;

    public SplashScreenMembersInjector(Provider<SharedPreferences> prefsProvider, Provider<ContentDatabase> contentDatabaseProvider,
                                       Provider<AppDataStore> appDataStoreProvider, Provider<DigestsService> digestsServiceProvider) {
        // These null checks run only when Java assertions are enabled. Otherwise a null provider
        // is stored and fails only at the first injectMembers call.
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
        assert contentDatabaseProvider != null;
        this.contentDatabaseProvider = contentDatabaseProvider;
        assert appDataStoreProvider != null;
        this.appDataStoreProvider = appDataStoreProvider;
        assert digestsServiceProvider != null;
        this.digestsServiceProvider = digestsServiceProvider;
    }

    public static MembersInjector<SplashScreenActivity> create(Provider<SharedPreferences> prefsProvider, Provider<ContentDatabase> contentDatabaseProvider,
                                                               Provider<AppDataStore> appDataStoreProvider, Provider<DigestsService> digestsServiceProvider) {
        return new SplashScreenMembersInjector(prefsProvider, contentDatabaseProvider, appDataStoreProvider, digestsServiceProvider);
    }

    @Override
    public void injectMembers(SplashScreenActivity instance) {
        // Rejects null up front with a clear message instead of failing on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are filled in this fixed order. If a provider's get() throws, the fields after it
        // keep whatever values they held before.
        instance.prefs = prefsProvider.get();
        instance.contentDatabase = contentDatabaseProvider.get();
        instance.appDataStore = appDataStoreProvider.get();
        instance.digestsService = digestsServiceProvider.get();
    }
}
