/*
 * Fills the presenter and apiHelper fields of a DoctorProfileActivity from two providers. The
 * constructor or create stores the providers once, and each injectMembers call asks both providers
 * for a value and assigns it straight to the activity's fields. Those fields therefore have to
 * stay non-private and in this package.
 */
package in.drarerio.user.doctorProfile.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.doctorProfile.presenter.DoctorProfilePresenter;
import in.drarerio.user.retrofit.RxApiHelper;

public final class DoctorProfileActivity_MembersInjector implements MembersInjector<DoctorProfileActivity> {
    private final Provider<DoctorProfilePresenter> presenterProvider;
    private final Provider<RxApiHelper> apiHelperProvider;

    public DoctorProfileActivity_MembersInjector(Provider<DoctorProfilePresenter> presenterProvider, Provider<RxApiHelper> apiHelperProvider) {
        // Assertions only run when enabled, so a null provider may instead show up later as a
        // NullPointerException in injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert apiHelperProvider != null;
        this.apiHelperProvider = apiHelperProvider;
    }

    public static MembersInjector<DoctorProfileActivity> create(Provider<DoctorProfilePresenter> presenterProvider, Provider<RxApiHelper> apiHelperProvider) {
        return new DoctorProfileActivity_MembersInjector(presenterProvider, apiHelperProvider);
    }

    @Override
    public void injectMembers(DoctorProfileActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.apiHelper = apiHelperProvider.get();
    }

}
