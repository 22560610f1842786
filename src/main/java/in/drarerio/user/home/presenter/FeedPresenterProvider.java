package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Supplies FeedPresenter instances. Each a() call builds a new one from the current context value.
 */
@SuppressWarnings("unchecked")
public final class FeedPresenterProvider implements a.a.b_2<FeedPresenter> {
  private final a.a_2<FeedPresenter> membersInjector;
  private final b.a.a_2<Context> contextProvider;

  public FeedPresenterProvider(
      a.a_2<FeedPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    // These asserts are checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeedPresenter a() {
    return a.a.c_2.a(membersInjector, new FeedPresenter(contextProvider.a()));
  }

  public static a.a.b_2<FeedPresenter> create(
      a.a_2<FeedPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    return new FeedPresenterProvider(membersInjector, contextProvider);
  }
}
