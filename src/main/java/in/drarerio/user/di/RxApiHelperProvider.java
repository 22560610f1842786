package in.drarerio.user.di;

import a.a.b_2;
import a.a.d;
import b.a.a_2;
import in.drarerio.user.retrofit.RxApiHelper;

import retrofit2.Retrofit;

/**
 * Supplies an RxApiHelper through ApiServiceModule, creating a new one on each call.
 */
public final class RxApiHelperProvider implements b_2<RxApiHelper>
{



    public RxApiHelperProvider(ApiServiceModule module, a_2<Retrofit> retrofitProvider) {

        // The asserts run only when assertions are enabled; a null value otherwise throws
        // NullPointerException later, in createRxApiHelper.
        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public RxApiHelper a()
    {
        return createRxApiHelper();
    }

    public  RxApiHelper createRxApiHelper()
    {
        return d.a(module.provideRxApiHelper(retrofitProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static b_2<RxApiHelper> create(ApiServiceModule module, a_2<Retrofit> retrofitProvider)
    {
        return new RxApiHelperProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final a_2<Retrofit> retrofitProvider;

}
