package in.drarerio.user.di;

import a.a.b_2;
import a.a.d;
import b.a.a_2;
import in.drarerio.user.home.model.CancelAppointment;

import retrofit2.Retrofit;

/**
 * Supplies a CancelAppointment through ApiServiceModule; each call builds a new instance.
 */
public final class CancelAppointmentProvider implements b_2<CancelAppointment>
{



    public CancelAppointmentProvider(ApiServiceModule module, a_2<Retrofit> retrofitProvider) {

        // Checked only with assertions enabled; otherwise a null value is kept and throws
        // NullPointerException at the first call.
        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public CancelAppointment a()
    {
        return createCancelAppointment();
    }

    public  CancelAppointment createCancelAppointment()
    {
        // The Retrofit comes from retrofitProvider on every call.
        return d.a(module.provideCancelAppointment(retrofitProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static b_2<CancelAppointment> create(ApiServiceModule module, a_2<Retrofit> retrofitProvider)
    {
        return new CancelAppointmentProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final a_2<Retrofit> retrofitProvider;

}
