package in.drarerio.user.home.view;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;
import in.drarerio.user.home.presenter.AskDocPresenter;
import in.drarerio.user.retrofit.AskDoctorService;

/**
 * Dagger members injector for AskDoctorsFragment. Each injectMembers call assigns three fields
 * from their providers.
 */
public final class AskDoctorsFragmentMembersInjector
    implements MembersInjector<AskDoctorsFragment> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<AskDocPresenter> settingsRepoProvider;
  private final Provider<AskDoctorService> serviceProvider;

  public AskDoctorsFragmentMembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<AskDocPresenter> settingsRepoProvider, Provider<AskDoctorService> serviceProvider) {  
      // These checks only run when assertions are enabled. Otherwise a null provider fails later,
      // inside injectMembers.
      assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
      assert settingsRepoProvider != null;
    this.settingsRepoProvider = settingsRepoProvider;
      assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<AskDoctorsFragment> create(Provider<SharedPreferences> preferencesProvider, Provider<AskDocPresenter> settingsRepoProvider, Provider<AskDoctorService> serviceProvider) {
    return new AskDoctorsFragmentMembersInjector(preferencesProvider, settingsRepoProvider, serviceProvider);
  }

  @Override
  public void injectMembers(AskDoctorsFragment instance) {
    // A null instance fails fast with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.prefs = preferencesProvider.get();
    // The provider named settingsRepoProvider fills askPresenter.
    instance.askPresenter = settingsRepoProvider.get();
    instance.askService = serviceProvider.get();
  }
}
