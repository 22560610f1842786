package in.drarerio.user.di;

import a.a.b_2;
import a.a.d;
import b.a.a_2;
import in.drarerio.user.watchVideo.model.RelatedVideosApi;

import retrofit2.Retrofit;

/**
 * Supplies a RelatedVideosApi through ApiServiceModule; a new one is built on each call.
 */
public final class RelatedVideosApiProvider implements b_2<RelatedVideosApi>
{



    public RelatedVideosApiProvider(ApiServiceModule module, a_2<Retrofit> retrofitProvider) {

        // The asserts run only when assertions are enabled; a null value otherwise throws
        // NullPointerException later, in createRelatedVideosApi.
        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public RelatedVideosApi a()
    {
        return createRelatedVideosApi();
    }

    public  RelatedVideosApi createRelatedVideosApi()
    {
        return d.a(module.provideRelatedVideosApi(retrofitProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static b_2<RelatedVideosApi> create(ApiServiceModule module, a_2<Retrofit> retrofitProvider)
    {
        return new RelatedVideosApiProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final a_2<Retrofit> retrofitProvider;

}
