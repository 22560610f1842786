/*
 * Fills FeedPresenter's context and preferences fields from two providers after the presenter is
 * constructed. This gives it the SharedPreferences that parseFeed, loadCachedFeed and saveFeed
 * read. create is a static shortcut for the constructor.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Injects the members of {@link FeedPresenter}.
 */
@SuppressWarnings("unchecked")
public final class FeedPresenterMembersInjector implements dagger.MembersInjector<FeedPresenter> {
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public FeedPresenterMembersInjector(
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    // These asserts only check anything when the JVM runs with assertions enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static dagger.MembersInjector<FeedPresenter> create(
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    return new FeedPresenterMembersInjector(contextProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FeedPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() on both providers and replaces the context the constructor
    // already stored.
    instance.context = contextProvider.get();
    instance.preferences = sharedPreferencesProvider.get();
  }
}
