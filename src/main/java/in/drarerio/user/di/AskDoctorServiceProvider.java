/*
 * Factory that hands out AskDoctorService by asking the module to build one from the Retrofit that
 * retrofitProvider returns. get() and createAskDoctorService do the same work, and create() is a
 * static shorthand for the constructor.
 */
package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import in.drarerio.user.retrofit.AskDoctorService;

import retrofit2.Retrofit;

public final class AskDoctorServiceProvider implements Factory<AskDoctorService>
{



    public AskDoctorServiceProvider(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {

        // Checked only when assertions are enabled; otherwise a null module throws
        // NullPointerException when get() first runs.
        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public AskDoctorService get()
    {
        return createAskDoctorService();
    }

    public  AskDoctorService createAskDoctorService()
    {
        // Nothing is cached, so each call fetches Retrofit again and asks the module for a new
        // service; a null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideAskDoctorService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static Factory<AskDoctorService> create(ApiServiceModule module, Provider<Retrofit> retrofitProvider)
    {
        return new AskDoctorServiceProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

}
