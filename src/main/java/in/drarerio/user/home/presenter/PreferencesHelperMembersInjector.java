/*
 * Sets the prefs field of a VideosPresenter from a SharedPreferences provider, calling get() again
 * on every injection. create wraps the provider in a new injector.
 */
package in.drarerio.user.home.presenter;

import android.content.SharedPreferences;

/**
 * Injects the members of {@link VideosPresenter}.
 */
@SuppressWarnings("unchecked")
public final class PreferencesHelperMembersInjector
    implements dagger.MembersInjector<VideosPresenter> {
  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public PreferencesHelperMembersInjector(
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    // The assert only checks when assertions are enabled.
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static dagger.MembersInjector<VideosPresenter> create(
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesHelperMembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(VideosPresenter instance) {
    // A null instance throws NullPointerException before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.prefs = sharedPreferencesProvider.get();
  }
}
