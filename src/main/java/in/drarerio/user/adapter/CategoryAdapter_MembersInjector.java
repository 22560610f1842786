/*
 * Dagger members injector that fills CategoryAdapter's prefsApi and interestsManager fields,
 * taking a value from the matching Provider each time injectMembers runs.
 */
package in.drarerio.user.adapter;

import dagger.MembersInjector;

import in.drarerio.user.interests.model.SetPrefsApi;
import in.drarerio.user.interests.presenter.SetPrefsPresenter;

import javax.inject.Provider;

public final class CategoryAdapter_MembersInjector implements MembersInjector<CategoryAdapter> {
  private final Provider<SetPrefsApi> setPrefsApiProvider;

  private final Provider<SetPrefsPresenter> interestsManagerProvider;

  public CategoryAdapter_MembersInjector(
      Provider<SetPrefsApi> setPrefsApiProvider, Provider<SetPrefsPresenter> interestsManagerProvider) {
    // These checks run only when Java assertions are enabled.
    assert setPrefsApiProvider != null;
    this.setPrefsApiProvider = setPrefsApiProvider;
    assert interestsManagerProvider != null;
    this.interestsManagerProvider = interestsManagerProvider;
  }

  public static MembersInjector<CategoryAdapter> create(
      Provider<SetPrefsApi> setPrefsApiProvider, Provider<SetPrefsPresenter> interestsManagerProvider) {
    return new CategoryAdapter_MembersInjector(setPrefsApiProvider, interestsManagerProvider);
  }

  @Override
  public void injectMembers(CategoryAdapter instance) {
    // A null instance fails at once instead of inside a field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calling get on each injection means whether instances are shared depends on the providers'
    // scope, not on this class.
    instance.prefsApi = setPrefsApiProvider.get();
    instance.interestsManager = interestsManagerProvider.get();
  }
}
