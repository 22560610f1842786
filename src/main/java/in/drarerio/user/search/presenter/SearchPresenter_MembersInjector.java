/*
 * Fills SearchPresenter's context and cache fields from providers and calls each provider once per
 * injectMembers call. A null instance throws NullPointerException before either provider is read.
 */
package in.drarerio.user.search.presenter;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.database.ContentDatabase;

public final class SearchPresenter_MembersInjector
    implements MembersInjector<SearchPresenter> {
  private final Provider<Context> contextProvider;
  private final Provider<ContentDatabase> cacheProvider;

  public SearchPresenter_MembersInjector(
      Provider<Context> contextProvider, Provider<ContentDatabase> cacheProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<SearchPresenter> create(
      Provider<Context> contextProvider, Provider<ContentDatabase> cacheProvider) {
    return new SearchPresenter_MembersInjector(contextProvider, cacheProvider);
  }

  @Override
  public void injectMembers(SearchPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This context overwrites the one that was passed to the SearchPresenter constructor.
    instance.context = contextProvider.get();
    instance.cache = cacheProvider.get();
  }
}
