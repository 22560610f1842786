/*
 * Dagger Factory that creates a new BookAppointmentPresenter on each get() call, using the Context
 * from its provider, and then applies the given members injector to it.
 */
package in.drarerio.user.bookAppointment.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class BookAppointmentPresenter_Factory implements Factory<BookAppointmentPresenter> {

    private final MembersInjector<BookAppointmentPresenter> membersInjector;
    private final Provider<Context> contextProvider;

    public BookAppointmentPresenter_Factory(MembersInjector<BookAppointmentPresenter> membersInjector,
                                            Provider<Context> contextProvider) {
        // These checks run only when the JVM has assertions enabled; without them, a null argument
        // fails later, when get() is called.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public BookAppointmentPresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new BookAppointmentPresenter(contextProvider.get()));
    }

    /**
     * Static entry point that does the same as calling the constructor.
     */
    public static Factory<BookAppointmentPresenter> create(MembersInjector<BookAppointmentPresenter> membersInjector,
                                                           Provider<Context> contextProvider) {
        return new BookAppointmentPresenter_Factory(membersInjector, contextProvider);
    }
}
