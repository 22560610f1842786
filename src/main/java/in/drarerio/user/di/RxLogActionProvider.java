package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import in.drarerio.user.retrofit.RxLogAction;

import retrofit2.Retrofit;

/**
 * Supplies RxLogAction by handing the provider's Retrofit to ApiServiceModule.provideRxLogAction
 * on each get(), with null results rejected.
 */
public final class RxLogActionProvider implements Factory<RxLogAction>
{



    public RxLogActionProvider(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {

        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public RxLogAction get()
    {
        return createRxLogAction();
    }

    public  RxLogAction createRxLogAction()
    {
        return Preconditions.checkNotNull(module.provideRxLogAction(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }



    /**
     * Static alternative to the constructor, returning the factory through its Factory interface.
     */
    public static Factory<RxLogAction> create(ApiServiceModule module, Provider<Retrofit> retrofitProvider)
    {
        return new RxLogActionProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

}
