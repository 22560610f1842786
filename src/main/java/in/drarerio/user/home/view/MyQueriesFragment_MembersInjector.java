/*
 * Dagger members injector for MyQueriesFragment. It keeps the two providers given to create or the
 * constructor, and each injectMembers call writes one value from each provider into the fragment's
 * apiHelper and queriesManager fields.
 */
package in.drarerio.user.home.view;

import in.drarerio.user.home.presenter.QuestionPresenter;
import in.drarerio.user.retrofit.RxApiHelper;

public final class MyQueriesFragment_MembersInjector
    implements dagger.MembersInjector<MyQueriesFragment> {
  private final javax.inject.Provider<RxApiHelper> rxApiHelperProvider;
  private final javax.inject.Provider<QuestionPresenter> queriesProvider;

  public MyQueriesFragment_MembersInjector(
      javax.inject.Provider<RxApiHelper> rxApiHelperProvider, javax.inject.Provider<QuestionPresenter> queriesProvider) {
    // Assert statements run only when assertions are enabled. Otherwise a null provider is not
    // caught here and fails later, when get() is called on it.
    assert rxApiHelperProvider != null;
    this.rxApiHelperProvider = rxApiHelperProvider;
    assert queriesProvider != null;
    this.queriesProvider = queriesProvider;
  }

  public static dagger.MembersInjector<MyQueriesFragment> create(
      javax.inject.Provider<RxApiHelper> rxApiHelperProvider, javax.inject.Provider<QuestionPresenter> queriesProvider) {
    return new MyQueriesFragment_MembersInjector(rxApiHelperProvider, queriesProvider);
  }

  @Override
  public void injectMembers(MyQueriesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are asked again on every call, so whether a re-injected fragment gets the same
    // objects depends on how each provider was built. A null fragment is rejected above, before
    // either provider is read.
    instance.apiHelper = rxApiHelperProvider.get();
    instance.queriesManager = queriesProvider.get();
  }
}
