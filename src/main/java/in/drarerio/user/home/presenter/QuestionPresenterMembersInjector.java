/*
 * On each injection, sets only QuestionPresenter's context from a provider. The database and cache
 * are not injected; setView creates them from that context.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Injects the members of {@link QuestionPresenter}.
 */
@SuppressWarnings("unchecked")
public final class QuestionPresenterMembersInjector implements dagger.MembersInjector<QuestionPresenter> {
  private final javax.inject.Provider<Context> contextProvider;

  public QuestionPresenterMembersInjector(javax.inject.Provider<Context> contextProvider) {
    // The assert only checks when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static dagger.MembersInjector<QuestionPresenter> create(javax.inject.Provider<Context> contextProvider) {
    return new QuestionPresenterMembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(QuestionPresenter instance) {
    // A null instance throws NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }
}
