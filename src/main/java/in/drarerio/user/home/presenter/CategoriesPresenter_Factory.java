/*
 * Builds a CategoriesPresenter for the dependency graph. Each get call creates a new presenter
 * with the provided context and runs the members injector over it before returning it, so no
 * instance is shared between calls.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class CategoriesPresenter_Factory implements Factory<CategoriesPresenter> {
  private final MembersInjector<CategoriesPresenter> membersInjector;
  private final Provider<Context> contextProvider;

  public CategoriesPresenter_Factory(MembersInjector<CategoriesPresenter> membersInjector, Provider<Context> contextProvider
  ) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CategoriesPresenter get() {
    // Injection happens after construction, so the constructor cannot use injected members.
    return MembersInjectors.injectMembers(
        membersInjector, new CategoriesPresenter(contextProvider.get()));
  }

  public static Factory<CategoriesPresenter> create(MembersInjector<CategoriesPresenter> membersInjector, Provider<Context> contextProvider) {
    return new CategoriesPresenter_Factory(membersInjector, contextProvider);
  }
}
