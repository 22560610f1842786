package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import in.drarerio.user.retrofit.RxApiHelper;

import retrofit2.Retrofit;

/**
 * Factory for RxApiHelper that combines the module's provideRxApiHelper with the Retrofit from
 * retrofitProvider on every get(), with no caching.
 */
public final class RxApiHelperProvider implements Factory<RxApiHelper>
{



    public RxApiHelperProvider(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {

        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public RxApiHelper get()
    {
        return createRxApiHelper();
    }

    public  RxApiHelper createRxApiHelper()
    {
        // The message is what the NullPointerException carries if the module returns null.
        return Preconditions.checkNotNull(module.provideRxApiHelper(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static Factory<RxApiHelper> create(ApiServiceModule module, Provider<Retrofit> retrofitProvider)
    {
        return new RxApiHelperProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

}
