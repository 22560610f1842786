/*
 * Constructs a UserProfilePresenter from the provided context and applies the given members
 * injector before returning it. Each get() therefore yields a separate presenter with its own
 * profiles, profileIds and store.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Supplies UserProfilePresenter instances. Every get() call constructs a new one, which opens its
 * own AppDataStore.
 */
@SuppressWarnings("unchecked")
public final class UserProfilePresenterProvider
    implements dagger.internal.Factory<UserProfilePresenter> {
  private final dagger.MembersInjector<UserProfilePresenter> membersInjector;
  private final javax.inject.Provider<Context> contextProvider;

  public UserProfilePresenterProvider(
      dagger.MembersInjector<UserProfilePresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    // The asserts only check when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserProfilePresenter get() {
    // MembersInjectors.injectMembers runs the injector and returns the same instance.
    return dagger.internal.MembersInjectors.injectMembers(membersInjector, new UserProfilePresenter(contextProvider.get()));
  }

  public static dagger.internal.Factory<UserProfilePresenter> create(
      dagger.MembersInjector<UserProfilePresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    return new UserProfilePresenterProvider(membersInjector, contextProvider);
  }
}
