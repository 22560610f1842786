/*
 * Constructs a VideosPresenter from the provided context and passes it through the given members
 * injector before returning it. The fields that injector fills, such as prefs for
 * PreferencesHelperMembersInjector, are therefore set by the time get() hands it out.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Supplies VideosPresenter instances. Every call to get() builds a new one from the provider's
 * current context.
 */
@SuppressWarnings("unchecked")
public final class PreferencesHelperProvider implements dagger.internal.Factory<VideosPresenter> {
  private final dagger.MembersInjector<VideosPresenter> membersInjector;
  private final javax.inject.Provider<Context> contextProvider;

  public PreferencesHelperProvider(
      dagger.MembersInjector<VideosPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    // The asserts only check when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public VideosPresenter get() {
    // The injector runs on the new instance, and that same instance is returned.
    return dagger.internal.MembersInjectors.injectMembers(membersInjector, new VideosPresenter(contextProvider.get()));
  }

  public static dagger.internal.Factory<VideosPresenter> create(
      dagger.MembersInjector<VideosPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    return new PreferencesHelperProvider(membersInjector, contextProvider);
  }
}
