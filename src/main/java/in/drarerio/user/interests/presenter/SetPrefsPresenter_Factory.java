package in.drarerio.user.interests.presenter;

import android.content.Context;

/**
 * Every get() call creates a new SetPrefsPresenter from the context provider; nothing is reused.
 */
public final class SetPrefsPresenter_Factory implements dagger.internal.Factory {
  private final dagger.MembersInjector<SetPrefsPresenter> membersInjector;
  private final javax.inject.Provider<Context> contextProvider;

  public SetPrefsPresenter_Factory(
      dagger.MembersInjector<SetPrefsPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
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
   * Typed counterpart of get(), which returns the same presenter as Object.
   */
  public SetPrefsPresenter createPresenter() {    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector, new SetPrefsPresenter(contextProvider.get()));

  }

  public static dagger.internal.Factory<SetPrefsPresenter> create(
      dagger.MembersInjector<SetPrefsPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    return new SetPrefsPresenter_Factory(membersInjector, contextProvider);
  }
}
