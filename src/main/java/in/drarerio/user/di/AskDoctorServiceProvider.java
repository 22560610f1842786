package in.drarerio.user.di;

import a.a.b_2;
import a.a.d;
import b.a.a_2;
import in.drarerio.user.retrofit.AskDoctorService;

import retrofit2.Retrofit;

/**
 * Supplies an AskDoctorService through ApiServiceModule; no instance is kept between calls.
 */
public final class AskDoctorServiceProvider implements b_2<AskDoctorService>
{



    public AskDoctorServiceProvider(ApiServiceModule module, a_2<Retrofit> retrofitProvider) {

        // Checked only when assertions are enabled; otherwise a null module throws
        // NullPointerException when a() first runs.
        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public AskDoctorService a()
    {
        return createAskDoctorService();
    }

    public  AskDoctorService createAskDoctorService()
    {
        // Each call fetches a new Retrofit from retrofitProvider.
        return d.a(module.provideAskDoctorService(retrofitProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static b_2<AskDoctorService> create(ApiServiceModule module, a_2<Retrofit> retrofitProvider)
    {
        return new AskDoctorServiceProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final a_2<Retrofit> retrofitProvider;

}
