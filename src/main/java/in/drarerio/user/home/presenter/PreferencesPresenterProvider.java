/*
 * Constructs a PreferencesPresenter from the provided context, then runs the given members
 * injector on it before returning it. setView still has to be called on the result before
 * loadPreferences.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Supplies PreferencesPresenter instances. Every get() call builds a new one from the current
 * context.
 */
@SuppressWarnings("unchecked")
public final class PreferencesPresenterProvider implements dagger.internal.Factory<PreferencesPresenter> {
  private final dagger.MembersInjector<PreferencesPresenter> membersInjector;
  private final javax.inject.Provider<Context> contextProvider;

  public PreferencesPresenterProvider(
      dagger.MembersInjector<PreferencesPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    // The asserts only check when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesPresenter get() {
    // dagger.internal.MembersInjectors.injectMembers applies the injector and hands back the same
    // instance.
    return dagger.internal.MembersInjectors.injectMembers(membersInjector, new PreferencesPresenter(contextProvider.get()));
  }

  public static dagger.internal.Factory<PreferencesPresenter> create(
      dagger.MembersInjector<PreferencesPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    return new PreferencesPresenterProvider(membersInjector, contextProvider);
  }
}
