/*
 * Constructs a VideoPresenter from the provided context, applies the given members injector and
 * returns it. setView must still be called on the result before loadVideos.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Supplies VideoPresenter instances. Each get() call constructs one, which opens its own cache and
 * database.
 */
@SuppressWarnings("unchecked")
public final class VideoPresenterProvider implements dagger.internal.Factory<VideoPresenter> {
  private final dagger.MembersInjector<VideoPresenter> membersInjector;
  private final javax.inject.Provider<Context> contextProvider;

  public VideoPresenterProvider(
      dagger.MembersInjector<VideoPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    // The asserts only check when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoPresenter get() {
    // MembersInjectors.injectMembers returns the very instance it injected.
    return dagger.internal.MembersInjectors.injectMembers(membersInjector, new VideoPresenter(contextProvider.get()));
  }

  public static dagger.internal.Factory<VideoPresenter> create(
      dagger.MembersInjector<VideoPresenter> membersInjector, javax.inject.Provider<Context> contextProvider) {
    return new VideoPresenterProvider(membersInjector, contextProvider);
  }
}
