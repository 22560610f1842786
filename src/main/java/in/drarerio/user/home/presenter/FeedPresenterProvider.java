/*
 * Constructs a FeedPresenter with a context from the provider, then hands it to the members
 * injector, which sets its fields before the instance is returned. setView still has to be called
 * on the result before it loads or caches anything.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Supplies FeedPresenter instances. Each get() call builds a new one from the current context value.
 */
@SuppressWarnings("unchecked")
public final class FeedPresenterProvider implements dagger.internal.Factory<FeedPresenter> {
  private final dagger.MembersInjector<FeedPresenter> membersInjector;
  private final javax.inject.Provider<Context> contextProvider;

  public FeedPresenterProvider(
      dagger.MembersInjector<FeedPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    // The asserts only check when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeedPresenter get() {
    // MembersInjectors.injectMembers runs the injector on the new object and returns that same
    // object.
    return dagger.internal.MembersInjectors.injectMembers(membersInjector, new FeedPresenter(contextProvider.get()));
  }

  public static dagger.internal.Factory<FeedPresenter> create(
      dagger.MembersInjector<FeedPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    return new FeedPresenterProvider(membersInjector, contextProvider);
  }
}
