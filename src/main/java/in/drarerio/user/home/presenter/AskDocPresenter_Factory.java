/*
 * Builds an AskDocPresenter for the dependency graph. Each get call creates a new presenter from
 * the provided context and runs the members injector over it before returning it, so no instance
 * is shared between calls.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class AskDocPresenter_Factory implements Factory<AskDocPresenter> {
  private final MembersInjector<AskDocPresenter> membersInjector;
  private final Provider<Context> contextProvider;

  public AskDocPresenter_Factory(MembersInjector<AskDocPresenter> membersInjector, Provider<Context> contextProvider
  ) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AskDocPresenter get() {
    // The presenter is fully constructed before injection, so its constructor cannot use injected
    // members.
    return MembersInjectors.injectMembers(
        membersInjector, new AskDocPresenter(contextProvider.get()));
  }

  public static Factory<AskDocPresenter> create(MembersInjector<AskDocPresenter> membersInjector, Provider<Context> contextProvider) {
    return new AskDocPresenter_Factory(membersInjector, contextProvider);
  }
}
