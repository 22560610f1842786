/*
 * Builds SearchPresenter instances for Dagger. get constructs one with a Context from
 * contextProvider and then hands it to the members injector, which sets the context and cache
 * fields again from its own providers. create is a static entry point that wraps the same
 * constructor, so both routes produce identical factories.
 */
package in.drarerio.user.search.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final MembersInjector<SearchPresenter> membersInjector;
  private final Provider<Context> contextProvider;

  public SearchPresenter_Factory(
      MembersInjector<SearchPresenter> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new SearchPresenter(contextProvider.get()));
  }

  public static Factory<SearchPresenter> create(
      MembersInjector<SearchPresenter> membersInjector, Provider<Context> contextProvider) {
    return new SearchPresenter_Factory(membersInjector, contextProvider);
  }
}
