/*
 * Dagger members injector that sets InterestGridAdapter's setPrefsApi field from a Provider each
 * time injectMembers runs.
 */
package in.drarerio.user.adapter;

import dagger.MembersInjector;
import in.drarerio.user.interests.model.SetPrefsApi;
import javax.inject.Provider;

public final class InterestGridAdapter_MembersInjector
    implements MembersInjector<InterestGridAdapter> {
  private final Provider<SetPrefsApi> setPrefsApiProvider;

  public InterestGridAdapter_MembersInjector(Provider<SetPrefsApi> setPrefsApiProvider) {
    // The assert only runs when Java assertions are enabled; otherwise a null provider shows up
    // later as a NullPointerException in injectMembers.
    assert setPrefsApiProvider != null;
    this.setPrefsApiProvider = setPrefsApiProvider;
  }

  public static MembersInjector<InterestGridAdapter> create(
      Provider<SetPrefsApi> setPrefsApiProvider) {
    return new InterestGridAdapter_MembersInjector(setPrefsApiProvider);
  }

  @Override
  public void injectMembers(InterestGridAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so whether adapters share one SetPrefsApi depends on how the
    // provider is scoped.
    instance.setPrefsApi = setPrefsApiProvider.get();
  }
}
