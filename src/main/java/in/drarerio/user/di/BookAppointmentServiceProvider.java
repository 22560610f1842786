/*
 * Supplies BookAppointmentService on each get() by passing the current Retrofit from
 * retrofitProvider to ApiServiceModule.provideBookAppointmentService and rejecting a null result.
 */
package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import in.drarerio.user.retrofit.BookAppointmentService;

import retrofit2.Retrofit;

public final class BookAppointmentServiceProvider implements Factory<BookAppointmentService>
{



    /**
     * Both arguments go into final fields that only createBookAppointmentService reads, so a
     * broken provider shows up at the first lookup, not here.
     */
    public BookAppointmentServiceProvider(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {

        assert module != null;
        this.module = module;

        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }



    @Override
    public BookAppointmentService get()
    {
        return createBookAppointmentService();
    }

    public  BookAppointmentService createBookAppointmentService()
    {
        return Preconditions.checkNotNull(module.provideBookAppointmentService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }



    public static Factory<BookAppointmentService> create(ApiServiceModule module, Provider<Retrofit> retrofitProvider)
    {
        return new BookAppointmentServiceProvider(module, retrofitProvider);
    }

    private final ApiServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

}
