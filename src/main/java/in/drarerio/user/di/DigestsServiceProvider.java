package in.drarerio.user.di;

import a.a.b_2;
import a.a.d;
import b.a.a_2;
import in.drarerio.user.splash.model.DigestsService;

import retrofit2.Retrofit;

/**
 * Supplies a DigestsService through ApiServiceModule, creating a new one on each call.
 */
public final class DigestsServiceProvider implements b_2<DigestsService>
{



    public DigestsServiceProvider(ApiServiceModule module, a_2<Retrofit> retrofitProvider) {

        // The asserts run only when assertions are enabled; a null value otherwise throws
        // NullPointerException later, in createDigestsService.
        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public DigestsService a()
    {
        return createDigestsService();
    }

    public  DigestsService createDigestsService()
    {
        return d.a(module.provideDigestsService(retrofitProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static b_2<DigestsService> create(ApiServiceModule module, a_2<Retrofit> retrofitProvider)
    {
        return new DigestsServiceProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final a_2<Retrofit> retrofitProvider;

}
