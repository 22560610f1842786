/*
 * Dagger members injector for MyAppntsFragment that assigns its API helper, appointment presenter,
 * cancel presenter and cancel-appointment model from four stored providers. After setting them,
 * injectMembers calls the fragment's onResume itself, so injecting the fragment also runs that
 * method.
 */
package in.drarerio.user.home.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import in.drarerio.user.home.model.CancelAppointment;
import in.drarerio.user.home.presenter.AppointmentPresenter;
import in.drarerio.user.home.presenter.CancelApptPresenter;
import in.drarerio.user.retrofit.RxApiHelper;

public final class MyAppntsFragmentMembersInjector
    implements MembersInjector<MyAppntsFragment> {
  private final Provider<RxApiHelper> rxApiHelperProvider;
  private final Provider<AppointmentPresenter> appointmentPresenterProvider;
  private final Provider<CancelApptPresenter> cancelApptPresenterProvider;
  private final Provider<CancelAppointment> cancelAppointmentProvider;

  /**
   * Providers are only stored here. When assertions are enabled they reject a null provider early;
   * otherwise a null one fails when get is called during injection.
   */
  public MyAppntsFragmentMembersInjector(Provider<RxApiHelper> rxApiHelperProvider, Provider<AppointmentPresenter> appointmentPresenterProvider, Provider<CancelApptPresenter> cancelApptPresenterProvider, Provider<CancelAppointment> cancelAppointmentProvider) {  
      assert rxApiHelperProvider != null;
    this.rxApiHelperProvider = rxApiHelperProvider;
      assert appointmentPresenterProvider != null;
    this.appointmentPresenterProvider = appointmentPresenterProvider;
      assert cancelApptPresenterProvider != null;
    this.cancelApptPresenterProvider = cancelApptPresenterProvider;
      assert cancelAppointmentProvider != null;
    this.cancelAppointmentProvider = cancelAppointmentProvider;
  }

  public static MembersInjector<MyAppntsFragment> create(Provider<RxApiHelper> rxApiHelperProvider, Provider<AppointmentPresenter> appointmentPresenterProvider, Provider<CancelApptPresenter> cancelApptPresenterProvider, Provider<CancelAppointment> cancelAppointmentProvider) {
    return new MyAppntsFragmentMembersInjector(rxApiHelperProvider, appointmentPresenterProvider, cancelApptPresenterProvider, cancelAppointmentProvider);
  }

  @Override
  public void injectMembers(MyAppntsFragment instance) {
    // A null fragment throws before any provider is read or onResume is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiHelper = rxApiHelperProvider.get();
    instance.appointmentPresenter = appointmentPresenterProvider.get();
    instance.cancelApptPresenter = cancelApptPresenterProvider.get();
    instance.cancelAppointment = cancelAppointmentProvider.get();
    // Runs after all four fields are assigned, so onResume can read them. Moving it above the
    // assignments would let it see those fields still null.
    instance.onResume();
  }
}
