/*
 * Dagger members injector for the help screen: one final provider per injected field, set through
 * the constructor or the equivalent static create, and an injectMembers that checks the instance
 * and then asks each provider once per call.
 */
package in.drarerio.user.splash.view;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.splash.model.DigestsService;

/**
 * Dagger injector that fills the help screen's prefs, appDataStore, contentDatabase and
 * digestsService fields.
 */
public final class HelpScreenActivity_MembersInjector implements MembersInjector<HelpScreenActivity> {
    private final Provider<SharedPreferences> prefsProvider;
    private final Provider<AppDataStore> appDataStoreProvider;
    private final Provider<ContentDatabase> contentDatabaseProvider;
    private final Provider<DigestsService> digestsServiceProvider;

    public HelpScreenActivity_MembersInjector(Provider<SharedPreferences> prefsProvider, Provider<AppDataStore> appDataStoreProvider,
                                              Provider<ContentDatabase> contentDatabaseProvider, Provider<DigestsService> digestsServiceProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails later, in injectMembers.
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
        assert appDataStoreProvider != null;
        this.appDataStoreProvider = appDataStoreProvider;
        assert contentDatabaseProvider != null;
        this.contentDatabaseProvider = contentDatabaseProvider;
        assert digestsServiceProvider != null;
        this.digestsServiceProvider = digestsServiceProvider;
    }

    /**
     * Does the same as the constructor; callers can use either.
     */
    public static MembersInjector<HelpScreenActivity> create(Provider<SharedPreferences> prefsProvider, Provider<AppDataStore> appDataStoreProvider,
                                                             Provider<ContentDatabase> contentDatabaseProvider, Provider<DigestsService> digestsServiceProvider) {
        return new HelpScreenActivity_MembersInjector(prefsProvider, appDataStoreProvider, contentDatabaseProvider, digestsServiceProvider);
    }

    @Override
    public void injectMembers(HelpScreenActivity instance) {
        // The check fails before any provider is asked, so a null instance triggers no provider
        // work.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are filled in declaration order; if one provider throws, the fields after it stay
        // unset.
        instance.prefs = prefsProvider.get();
        instance.appDataStore = appDataStoreProvider.get();
        instance.contentDatabase = contentDatabaseProvider.get();
        instance.digestsService = digestsServiceProvider.get();
    }
}
