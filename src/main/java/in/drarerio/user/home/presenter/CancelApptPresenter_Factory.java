/*
 * Builds a CancelApptPresenter for the dependency graph. Each get call creates a new presenter
 * from the provided context and runs the members injector over it before returning it, so no
 * instance is shared between calls.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class CancelApptPresenter_Factory implements Factory<CancelApptPresenter> {
  private final MembersInjector<CancelApptPresenter> membersInjector;
  private final Provider<Context> contextProvider;

  public CancelApptPresenter_Factory(MembersInjector<CancelApptPresenter> membersInjector, Provider<Context> contextProvider
  ) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CancelApptPresenter get() {
    // Construction runs before injection, so the constructor sees no injected members.
    return MembersInjectors.injectMembers(
        membersInjector, new CancelApptPresenter(contextProvider.get()));
  }

  public static Factory<CancelApptPresenter> create(MembersInjector<CancelApptPresenter> membersInjector, Provider<Context> contextProvider) {
    return new CancelApptPresenter_Factory(membersInjector, contextProvider);
  }
}
