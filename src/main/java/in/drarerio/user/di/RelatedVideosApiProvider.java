/*
 * Builds RelatedVideosApi through ApiServiceModule each time get() or createRelatedVideosApi is
 * called, taking a fresh Retrofit from retrofitProvider.
 */
package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import in.drarerio.user.watchVideo.model.RelatedVideosApi;

import retrofit2.Retrofit;

public final class RelatedVideosApiProvider implements Factory<RelatedVideosApi>
{



    public RelatedVideosApiProvider(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {

        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public RelatedVideosApi get()
    {
        return createRelatedVideosApi();
    }

    public  RelatedVideosApi createRelatedVideosApi()
    {
        // The Retrofit lookup happens here rather than in the constructor, so the provider is not
        // consulted until a service is first requested.
        return Preconditions.checkNotNull(module.provideRelatedVideosApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static Factory<RelatedVideosApi> create(ApiServiceModule module, Provider<Retrofit> retrofitProvider)
    {
        return new RelatedVideosApiProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

}
