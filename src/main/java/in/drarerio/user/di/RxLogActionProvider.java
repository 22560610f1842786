package in.drarerio.user.di;

import a.a.b_2;
import a.a.d;
import b.a.a_2;
import in.drarerio.user.retrofit.RxLogAction;

import retrofit2.Retrofit;

/**
 * Supplies an RxLogAction through ApiServiceModule; nothing is kept between calls.
 */
public final class RxLogActionProvider implements b_2<RxLogAction>
{



    public RxLogActionProvider(ApiServiceModule module, a_2<Retrofit> retrofitProvider) {

        // The asserts run only when assertions are enabled; a null value otherwise throws
        // NullPointerException later, in createRxLogAction.
        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public RxLogAction a()
    {
        return createRxLogAction();
    }

    public  RxLogAction createRxLogAction()
    {
        return d.a(module.provideRxLogAction(retrofitProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static b_2<RxLogAction> create(ApiServiceModule module, a_2<Retrofit> retrofitProvider)
    {
        return new RxLogActionProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final a_2<Retrofit> retrofitProvider;

}
