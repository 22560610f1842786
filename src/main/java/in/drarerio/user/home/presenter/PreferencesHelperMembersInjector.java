package in.drarerio.user.home.presenter;

import android.content.SharedPreferences;

/**
 * Injects the members of {@link VideosPresenter}.
 */
@SuppressWarnings("unchecked")
public final class PreferencesHelperMembersInjector
    implements a.a_2<VideosPresenter> {
  /**
   * This is read once per injection, so each injected presenter gets the provider's current value.
   */
  private final b.a.a_2<SharedPreferences> sharedPreferencesProvider;

  public PreferencesHelperMembersInjector(
      b.a.a_2<SharedPreferences> sharedPreferencesProvider) {
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static a.a_2<VideosPresenter> create(
      b.a.a_2<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesHelperMembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void a(VideosPresenter instance) {
    // A null instance is rejected here rather than failing later on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites whatever prefs the instance already held.
    instance.prefs = sharedPreferencesProvider.a();
  }
}
