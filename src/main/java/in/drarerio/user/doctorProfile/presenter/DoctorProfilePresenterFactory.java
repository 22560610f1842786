/*
 * Creates a new DoctorProfilePresenter on every get() call. It builds the presenter with the
 * Context from the supplied provider, then runs the members injector over that instance before
 * returning it. The static create method is the entry point, and the constructor checks with
 * assert that both arguments are non-null, a check that only runs when assertions are enabled.
 */
package in.drarerio.user.doctorProfile.presenter;

import android.content.Context;

import dagger.MembersInjector;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DoctorProfilePresenterFactory implements Factory<DoctorProfilePresenter> {
    private final MembersInjector<DoctorProfilePresenter> doctorProvider;
    private final Provider<Context> contextProvider;

    public DoctorProfilePresenterFactory(MembersInjector<DoctorProfilePresenter> doctorProvider, Provider<Context> contextProvider) {
        assert doctorProvider != null;
        this.doctorProvider = doctorProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public DoctorProfilePresenter get() {
        return MembersInjectors.injectMembers(doctorProvider, new DoctorProfilePresenter(contextProvider.get()));
    }

    public static Factory<DoctorProfilePresenter> create(MembersInjector<DoctorProfilePresenter> doctorProvider, Provider<Context> contextProvider) {
        return new DoctorProfilePresenterFactory(doctorProvider, contextProvider);
    }
}
