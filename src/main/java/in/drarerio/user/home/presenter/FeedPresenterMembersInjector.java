package in.drarerio.user.home.presenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Injects the members of {@link FeedPresenter}.
 */
@SuppressWarnings("unchecked")
public final class FeedPresenterMembersInjector implements a.a_2<FeedPresenter> {
  private final b.a.a_2<Context> contextProvider;
  private final b.a.a_2<SharedPreferences> sharedPreferencesProvider;

  public FeedPresenterMembersInjector(
      b.a.a_2<Context> contextProvider, b.a.a_2<SharedPreferences> sharedPreferencesProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static a.a_2<FeedPresenter> create(
      b.a.a_2<Context> contextProvider, b.a.a_2<SharedPreferences> sharedPreferencesProvider) {
    return new FeedPresenterMembersInjector(contextProvider, sharedPreferencesProvider);
  }

  @Override
  public void a(FeedPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Replaces the context passed to the constructor.
    instance.context = contextProvider.a();
    // This is the only place preferences is set. FeedPresenter methods that read or write
    // preferences need this injection to have run first.
    instance.preferences = sharedPreferencesProvider.a();
  }
}
