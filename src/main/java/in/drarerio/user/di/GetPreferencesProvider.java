package in.drarerio.user.di;

import a.a.b_2;
import a.a.d;
import b.a.a_2;
import in.drarerio.user.retrofit.GetPreferences;

import retrofit2.Retrofit;

/**
 * Supplies a GetPreferences through ApiServiceModule, building a new instance per call.
 */
public final class GetPreferencesProvider implements b_2<GetPreferences>
{



    public GetPreferencesProvider(ApiServiceModule module, a_2<Retrofit> retrofitProvider) {

        // The asserts run only when assertions are enabled; a null value otherwise throws
        // NullPointerException later, in createGetPreferences.
        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public GetPreferences a()
    {
        return createGetPreferences();
    }

    public  GetPreferences createGetPreferences()
    {
        return d.a(module.provideGetPreferences(retrofitProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static b_2<GetPreferences> create(ApiServiceModule module, a_2<Retrofit> retrofitProvider)
    {
        return new GetPreferencesProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final a_2<Retrofit> retrofitProvider;

}
