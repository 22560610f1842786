package in.drarerio.user.di;

import a.a.b_2;
import a.a.d;
import b.a.a_2;
import in.drarerio.user.interests.model.SetPrefsApi;

import retrofit2.Retrofit;

/**
 * Supplies a SetPrefsApi through ApiServiceModule, creating a new one on each call.
 */
public final class SetPrefsApiProvider implements b_2<SetPrefsApi>
{



    public SetPrefsApiProvider(ApiServiceModule module, a_2<Retrofit> retrofitProvider) {

        // The asserts run only when assertions are enabled; a null value otherwise throws
        // NullPointerException later, in createSetPrefsApi.
        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public SetPrefsApi a()
    {
        return createSetPrefsApi();
    }

    public  SetPrefsApi createSetPrefsApi()
    {
        return d.a(module.provideSetPrefsApi(retrofitProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static b_2<SetPrefsApi> create(ApiServiceModule module, a_2<Retrofit> retrofitProvider)
    {
        return new SetPrefsApiProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final a_2<Retrofit> retrofitProvider;

}
