package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Injects the members of {@link QuestionPresenter}.
 */
@SuppressWarnings("unchecked")
public final class QuestionPresenterMembersInjector implements a.a_2<QuestionPresenter> {
  private final b.a.a_2<Context> contextProvider;

  public QuestionPresenterMembersInjector(b.a.a_2<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static a.a_2<QuestionPresenter> create(b.a.a_2<Context> contextProvider) {
    return new QuestionPresenterMembersInjector(contextProvider);
  }

  @Override
  public void a(QuestionPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Replaces the constructor's context. If injection runs before setView, setView builds its
    // database and cache from this context.
    instance.context = contextProvider.a();
  }
}
