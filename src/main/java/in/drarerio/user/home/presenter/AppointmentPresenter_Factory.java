/*
 * Builds an AppointmentPresenter for the dependency graph. Each get call constructs a new
 * presenter with a context taken from the provider, then runs the members injector over it before
 * returning it. No instance is kept here, so every get call returns a separate presenter.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class AppointmentPresenter_Factory implements Factory<AppointmentPresenter> {
  private final MembersInjector<AppointmentPresenter> membersInjector;
  private final Provider<Context> contextProvider;

  public AppointmentPresenter_Factory(MembersInjector<AppointmentPresenter> membersInjector, Provider<Context> contextProvider
  ) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppointmentPresenter get() {
    // Construction comes first and injection second, so the presenter's constructor cannot rely on
    // injected members.
    return MembersInjectors.injectMembers(
        membersInjector, new AppointmentPresenter(contextProvider.get()));
  }

  public static Factory<AppointmentPresenter> create(MembersInjector<AppointmentPresenter> membersInjector, Provider<Context> contextProvider) {
    return new AppointmentPresenter_Factory(membersInjector, contextProvider);
  }
}
