/*
 * Fills three fields of an edit-interests activity from its three providers. injectMembers rejects
 * a null target and then calls get on each provider once per call. Whether the prefs, setPrefsApi
 * and presenter objects are shared between activities therefore depends on how those providers are
 * bound. The static create method is the usual way to obtain an injector.
 */
package in.drarerio.user.interests.view;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.interests.model.SetPrefsApi;
import in.drarerio.user.interests.presenter.SetPrefsPresenter;

public final class EditInterestsActivity_MembersInjector implements MembersInjector<EditInterestsActivity> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<SetPrefsApi> setPrefsApiProvider;
  /**
   * repositoryProvider supplies the activity's presenter field, not a repository field.
   */
  private final Provider<SetPrefsPresenter> repositoryProvider;

  public EditInterestsActivity_MembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<SetPrefsApi> setPrefsApiProvider, Provider<SetPrefsPresenter> repositoryProvider) {
    // These asserts run only when the JVM enables assertions; without that, a null provider is
    // stored and fails later, on the first injectMembers.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert setPrefsApiProvider != null;
    this.setPrefsApiProvider = setPrefsApiProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<EditInterestsActivity> create(Provider<SharedPreferences> preferencesProvider, Provider<SetPrefsApi> setPrefsApiProvider, Provider<SetPrefsPresenter> repositoryProvider) {
    return new EditInterestsActivity_MembersInjector(preferencesProvider, setPrefsApiProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(EditInterestsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.prefs = preferencesProvider.get();
    instance.setPrefsApi = setPrefsApiProvider.get();
    instance.presenter = repositoryProvider.get();
  }
}
