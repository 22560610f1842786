/*
 * Creates DigestsService instances from an ApiServiceModule and a Retrofit provider, both fixed at
 * construction; get() and createDigestsService are interchangeable.
 */
package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import in.drarerio.user.splash.model.DigestsService;

import retrofit2.Retrofit;

public final class DigestsServiceProvider implements Factory<DigestsService>
{



    public DigestsServiceProvider(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {

        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public DigestsService get()
    {
        return createDigestsService();
    }

    public  DigestsService createDigestsService()
    {
        // retrofitProvider.get() runs on every call, so a provider that returns a different
        // Retrofit each time yields services bound to different clients.
        return Preconditions.checkNotNull(module.provideDigestsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static Factory<DigestsService> create(ApiServiceModule module, Provider<Retrofit> retrofitProvider)
    {
        return new DigestsServiceProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

}
