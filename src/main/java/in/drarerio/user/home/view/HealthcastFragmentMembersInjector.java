/*
 * Dagger members injector for HealthcastFragment that assigns its API helper, videos presenter and
 * shared preferences from providers stored at construction. It reads them in that order on each
 * injectMembers call.
 */
package in.drarerio.user.home.view;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;
import in.drarerio.user.home.presenter.VideosPresenter;
import in.drarerio.user.retrofit.RxApiHelper;

public final class HealthcastFragmentMembersInjector
    implements MembersInjector<HealthcastFragment> {
  private final Provider<RxApiHelper> rxApiHelperProvider;
  private final Provider<VideosPresenter> videosPresenterProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * The null checks here are asserts, active only when assertions are enabled. Otherwise a null
   * provider fails at injection.
   */
  public HealthcastFragmentMembersInjector(Provider<RxApiHelper> rxApiHelperProvider, Provider<VideosPresenter> videosPresenterProvider, Provider<SharedPreferences> preferencesProvider) {  
      assert rxApiHelperProvider != null;
    this.rxApiHelperProvider = rxApiHelperProvider;
      assert videosPresenterProvider != null;
    this.videosPresenterProvider = videosPresenterProvider;
      assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<HealthcastFragment> create(Provider<RxApiHelper> rxApiHelperProvider, Provider<VideosPresenter> videosPresenterProvider, Provider<SharedPreferences> preferencesProvider) {
    return new HealthcastFragmentMembersInjector(rxApiHelperProvider, videosPresenterProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(HealthcastFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiHelper = rxApiHelperProvider.get();
    // The VideosPresenter goes into a field named just presenter. The fragment's fields are
    // written directly, so they must be visible from this package.
    instance.presenter = videosPresenterProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
