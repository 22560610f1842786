/*
 * Fills the injected fields of a BookAppointmentActivity from four providers: shared preferences,
 * the booking presenter, a UserProfilePresenter stored as profileRepository, and a
 * BookAppointmentService. The providers are checked and kept at construction. Each injectMembers
 * call asks every provider for a value at that moment, so whether instances are shared depends on
 * the providers, not on this class.
 */
package in.drarerio.user.bookAppointment.view;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;
import in.drarerio.user.bookAppointment.presenter.BookAppointmentPresenter;
import in.drarerio.user.home.presenter.UserProfilePresenter;
import in.drarerio.user.retrofit.BookAppointmentService;

public final class BookAppointmentActivity_MembersInjector implements MembersInjector<BookAppointmentActivity> {
    private final Provider<SharedPreferences> sharedPreferences;
    private final Provider<BookAppointmentPresenter> presenter;
    private final Provider<UserProfilePresenter> homeRepository;
    private final Provider<BookAppointmentService> bookingService;

    public BookAppointmentActivity_MembersInjector(Provider<SharedPreferences> sharedPreferences,
                                                   Provider<BookAppointmentPresenter> presenter,
                                                   Provider<UserProfilePresenter> homeRepository,
                                                   Provider<BookAppointmentService> bookingService) {
        // These asserts run only with assertions enabled; without them, a null provider surfaces
        // as a NullPointerException on the first injectMembers call.
        assert sharedPreferences != null;
        this.sharedPreferences = sharedPreferences;
        assert presenter != null;
        this.presenter = presenter;
        assert homeRepository != null;
        this.homeRepository = homeRepository;
        assert bookingService != null;
        this.bookingService = bookingService;
    }

    public static MembersInjector<BookAppointmentActivity> create(
            Provider<SharedPreferences> sharedPreferences,
            Provider<BookAppointmentPresenter> presenter,
            Provider<UserProfilePresenter> homeRepository,
            Provider<BookAppointmentService> bookingService) {
        return new BookAppointmentActivity_MembersInjector(sharedPreferences, presenter, homeRepository, bookingService);
    }

    @Override
    public void injectMembers(BookAppointmentActivity instance) {
        // Rejects a null activity before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.preferences = sharedPreferences.get();
        instance.appointmentPresenter = presenter.get();
        // The homeRepository provider feeds the activity's profileRepository field.
        instance.profileRepository = homeRepository.get();
        instance.bookAppointmentService = bookingService.get();
    }
}
