package in.drarerio.user.di;

import a.a.b_2;
import a.a.d;
import b.a.a_2;
import in.drarerio.user.retrofit.BookAppointmentService;

import retrofit2.Retrofit;

/**
 * Supplies a BookAppointmentService through ApiServiceModule, building a new one on every call.
 */
public final class BookAppointmentServiceProvider implements b_2<BookAppointmentService>
{



    public BookAppointmentServiceProvider(ApiServiceModule module, a_2<Retrofit> retrofitProvider) {

        // assert runs only with assertions enabled; otherwise a null argument is stored and throws
        // NullPointerException at the first call.
        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public BookAppointmentService a()
    {
        return createBookAppointmentService();
    }

    public  BookAppointmentService createBookAppointmentService()
    {
        // Fetches a Retrofit from retrofitProvider on each call.
        return d.a(module.provideBookAppointmentService(retrofitProvider.a()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static b_2<BookAppointmentService> create(ApiServiceModule module, a_2<Retrofit> retrofitProvider)
    {
        return new BookAppointmentServiceProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final a_2<Retrofit> retrofitProvider;

}
