/*
 * Supplies SearchActivity with its presenter, request helper and log action. It reads each
 * provider once per injectMembers call and writes the activity's package-level fields directly.
 * SearchActivity requests injection in onCreate before presenter.attachView and before any search,
 * which need presenter and apiHelper set. Because each call reads the providers afresh, whether
 * two activities share a presenter depends on the provider's own scoping.
 */
package in.drarerio.user.search.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.retrofit.RxLogAction;
import in.drarerio.user.search.presenter.SearchPresenter;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {

  private final Provider<SearchPresenter> presenterProvider;

  private final Provider<RxApiHelper> apiHelperProvider;

  private final Provider<RxLogAction> logActionProvider;

  public SearchActivity_MembersInjector(
      Provider<SearchPresenter> presenterProvider,
      Provider<RxApiHelper> apiHelperProvider,
      Provider<RxLogAction> logActionProvider) {
    // These provider checks run only when assertions are enabled; otherwise a null provider is
    // kept and fails at get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert apiHelperProvider != null;
    this.apiHelperProvider = apiHelperProvider;
    assert logActionProvider != null;
    this.logActionProvider = logActionProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<SearchPresenter> presenterProvider,
      Provider<RxApiHelper> apiHelperProvider,
      Provider<RxLogAction> logActionProvider) {
    return new SearchActivity_MembersInjector(
        presenterProvider, apiHelperProvider, logActionProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // A null activity is rejected before any provider is read, so no presenter or helper is
    // created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.apiHelper = apiHelperProvider.get();
    instance.logAction = logActionProvider.get();
  }
}
