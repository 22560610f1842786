/*
 * Dagger members injector that fills three fields of an AskDoctorsFragment: the shared
 * preferences, the ask-doctor presenter and the ask-doctor service. The providers are kept from
 * construction, and each injectMembers call takes one value from each provider and writes it
 * straight into the fragment.
 */
package in.drarerio.user.home.view;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;
import in.drarerio.user.home.presenter.AskDocPresenter;
import in.drarerio.user.retrofit.AskDoctorService;

public final class AskDoctorsFragmentMembersInjector
    implements MembersInjector<AskDoctorsFragment> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<AskDocPresenter> askDocPresenterProvider;
  private final Provider<AskDoctorService> serviceProvider;

  /**
   * The asserts run only when Java assertions are enabled. Otherwise a null provider is stored
   * here and fails later, when injectMembers calls get on it.
   */
  public AskDoctorsFragmentMembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<AskDocPresenter> askDocPresenterProvider, Provider<AskDoctorService> serviceProvider) {  
      assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
      assert askDocPresenterProvider != null;
    this.askDocPresenterProvider = askDocPresenterProvider;
      assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<AskDoctorsFragment> create(Provider<SharedPreferences> preferencesProvider, Provider<AskDocPresenter> askDocPresenterProvider, Provider<AskDoctorService> serviceProvider) {
    return new AskDoctorsFragmentMembersInjector(preferencesProvider, askDocPresenterProvider, serviceProvider);
  }

  @Override
  public void injectMembers(AskDoctorsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These direct writes need prefs, askPresenter and askService to be non-private and visible
    // from this package.
    instance.prefs = preferencesProvider.get();
    instance.askPresenter = askDocPresenterProvider.get();
    instance.askService = serviceProvider.get();
  }
}
