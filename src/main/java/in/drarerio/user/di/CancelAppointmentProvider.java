/*
 * Produces CancelAppointment objects on demand: get() delegates to createCancelAppointment, which
 * builds one from the module and the Retrofit the provider currently returns.
 */
package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import in.drarerio.user.home.model.CancelAppointment;

import retrofit2.Retrofit;

public final class CancelAppointmentProvider implements Factory<CancelAppointment>
{



    public CancelAppointmentProvider(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {

        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public CancelAppointment get()
    {
        return createCancelAppointment();
    }

    public  CancelAppointment createCancelAppointment()
    {
        // Preconditions.checkNotNull turns a null from the module into a NullPointerException
        // carrying this message, so this method never returns null.
        return Preconditions.checkNotNull(module.provideCancelAppointment(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static Factory<CancelAppointment> create(ApiServiceModule module, Provider<Retrofit> retrofitProvider)
    {
        return new CancelAppointmentProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

}
