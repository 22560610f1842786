package in.drarerio.user.home.view;

import in.drarerio.user.home.presenter.QuestionPresenter;
import in.drarerio.user.retrofit.RxApiHelper;

/**
 * Sets MyQueriesFragment's apiHelper and queriesManager fields. One injector instance can serve
 * any number of fragments.
 */
public final class MyQueriesFragment_MembersInjector
    implements a.a_2<MyQueriesFragment> {
  private final b.a.a_2<RxApiHelper> rxApiHelperProvider;
  private final b.a.a_2<QuestionPresenter> queriesProvider;

  public MyQueriesFragment_MembersInjector(
      b.a.a_2<RxApiHelper> rxApiHelperProvider, b.a.a_2<QuestionPresenter> queriesProvider) {
    // Assert statements run only when assertions are enabled. Otherwise a null provider is not
    // caught here and fails later, when a() is called on it.
    assert rxApiHelperProvider != null;
    this.rxApiHelperProvider = rxApiHelperProvider;
    assert queriesProvider != null;
    this.queriesProvider = queriesProvider;
  }

  public static a.a_2<MyQueriesFragment> create(
      b.a.a_2<RxApiHelper> rxApiHelperProvider, b.a.a_2<QuestionPresenter> queriesProvider) {
    return new MyQueriesFragment_MembersInjector(rxApiHelperProvider, queriesProvider);
  }

  @Override
  public void a(MyQueriesFragment instance) {
    // Rejected before either field is written, so a fragment is never left half injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiHelper = rxApiHelperProvider.a();
    instance.queriesManager = queriesProvider.a();
  }
}
