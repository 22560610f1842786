/*
 * Fills the fragment's apiHelper, preferences and presenter fields from three providers. Each
 * injectMembers call throws on a null fragment and otherwise calls get on every provider once. The
 * fragment calls this through its app component in onCreate, before presenter.attachView, so the
 * presenter is already set at that point. The fragment replaces the injected preferences later in
 * setupViews.
 */
package in.drarerio.user.interests.view;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.interests.presenter.InterestsPresenter;
import in.drarerio.user.retrofit.RxApiHelper;

public final class EditInterestsFragment_MembersInjector implements MembersInjector<EditInterestsFragment> {
  private final Provider<RxApiHelper> apiHelperProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<InterestsPresenter> presenterProvider;

  public EditInterestsFragment_MembersInjector(Provider<RxApiHelper> apiHelperProvider, Provider<SharedPreferences> preferencesProvider, Provider<InterestsPresenter> presenterProvider) {
    // The asserts take effect only with assertions enabled; otherwise a null provider surfaces on
    // the first injection.
    assert apiHelperProvider != null;
    this.apiHelperProvider = apiHelperProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EditInterestsFragment> create(Provider<RxApiHelper> apiHelperProvider, Provider<SharedPreferences> preferencesProvider, Provider<InterestsPresenter> presenterProvider) {
    return new EditInterestsFragment_MembersInjector(apiHelperProvider, preferencesProvider, presenterProvider);
  }

  @Override
  public void injectMembers(EditInterestsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiHelper = apiHelperProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
