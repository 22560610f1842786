package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Supplies QuestionPresenter instances. Each a() call builds a new one from the current context.
 */
@SuppressWarnings("unchecked")
public final class QuestionPresenterProvider implements a.a.b_2<QuestionPresenter> {
  private final a.a_2<QuestionPresenter> membersInjector;
  private final b.a.a_2<Context> contextProvider;

  public QuestionPresenterProvider(
      a.a_2<QuestionPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    // These asserts are checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public QuestionPresenter a() {
    return a.a.c_2.a(membersInjector, new QuestionPresenter(contextProvider.a()));
  }

  public static a.a.b_2<QuestionPresenter> create(
      a.a_2<QuestionPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    return new QuestionPresenterProvider(membersInjector, contextProvider);
  }
}
