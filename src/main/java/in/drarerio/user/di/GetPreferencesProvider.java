/*
 * Factory for GetPreferences whose get() builds the service through ApiServiceModule using the
 * Retrofit from the provider.
 */
package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import in.drarerio.user.retrofit.GetPreferences;

import retrofit2.Retrofit;

public final class GetPreferencesProvider implements Factory<GetPreferences>
{



    public GetPreferencesProvider(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {

        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public GetPreferences get()
    {
        return createGetPreferences();
    }

    public  GetPreferences createGetPreferences()
    {
        // A null from provideGetPreferences is rejected with NullPointerException instead of being
        // handed to the caller.
        return Preconditions.checkNotNull(module.provideGetPreferences(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }



    /**
     * Returns the same thing as the constructor, typed as Factory.
     */
    public static Factory<GetPreferences> create(ApiServiceModule module, Provider<Retrofit> retrofitProvider)
    {
        return new GetPreferencesProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

}
