/*
 * Dagger factory for InterestsPresenter. It constructs the presenter with the context from the
 * provider, then runs the members injector over it and returns the result.
 */
package in.drarerio.user.interests.presenter;

import android.content.Context;

/**
 * Every get() call builds a fresh InterestsPresenter from the context provider; no instance is
 * cached.
 */
public final class InterestsPresenter_Factory implements dagger.internal.Factory {
  private final dagger.MembersInjector<InterestsPresenter> membersInjector;
  private final javax.inject.Provider<Context> contextProvider;

  public InterestsPresenter_Factory(
      dagger.MembersInjector<InterestsPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  /**
   * Construction comes first, so injected fields are filled only after the constructor has created
   * prefsStore and database.
   */
  public InterestsPresenter createPresenter() {    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector, new InterestsPresenter(contextProvider.get()));

  }

  /**
   * Static shortcut for the constructor, typed as a Factory of InterestsPresenter.
   */
  public static dagger.internal.Factory<InterestsPresenter> create(
      dagger.MembersInjector<InterestsPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    return new InterestsPresenter_Factory(membersInjector, contextProvider);
  }
}
