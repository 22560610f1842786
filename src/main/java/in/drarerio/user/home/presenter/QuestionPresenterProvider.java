/*
 * Constructs a QuestionPresenter from the provided context and runs the given members injector on
 * it before get() returns it. The result still needs setView before loadQuestions or
 * parseQuestions.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Supplies QuestionPresenter instances. Each get() call builds a new one from the current context.
 */
@SuppressWarnings("unchecked")
public final class QuestionPresenterProvider implements dagger.internal.Factory<QuestionPresenter> {
  private final dagger.MembersInjector<QuestionPresenter> membersInjector;
  private final javax.inject.Provider<Context> contextProvider;

  public QuestionPresenterProvider(
      dagger.MembersInjector<QuestionPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    // The asserts only check when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public QuestionPresenter get() {
    // get() returns the same instance the injector worked on.
    return dagger.internal.MembersInjectors.injectMembers(membersInjector, new QuestionPresenter(contextProvider.get()));
  }

  public static dagger.internal.Factory<QuestionPresenter> create(
      dagger.MembersInjector<QuestionPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    return new QuestionPresenterProvider(membersInjector, contextProvider);
  }
}
