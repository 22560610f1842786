package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import in.drarerio.user.interests.model.SetPrefsApi;

import retrofit2.Retrofit;

/**
 * Creates SetPrefsApi on every get() from the module's provideSetPrefsApi and the Retrofit
 * returned by retrofitProvider at that moment.
 */
public final class SetPrefsApiProvider implements Factory<SetPrefsApi>
{



    public SetPrefsApiProvider(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {

        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public SetPrefsApi get()
    {
        return createSetPrefsApi();
    }

    public  SetPrefsApi createSetPrefsApi()
    {
        // Each call builds a new service from scratch; a null from the module throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideSetPrefsApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static Factory<SetPrefsApi> create(ApiServiceModule module, Provider<Retrofit> retrofitProvider)
    {
        return new SetPrefsApiProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

}
