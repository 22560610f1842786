/*
 * Gives a WatchVideoActivity its VideoSavePresenter and RxApiHelper by taking one value from each
 * provider per injectMembers call. The static create method only wraps the constructor.
 */
package in.drarerio.user.watchVideo.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.watchVideo.presenter.VideoSavePresenter;

/**
 * Fills the presenter and apiHelper fields of a WatchVideoActivity.
 * Each injection calls get() on both providers again.
 */
public final class WatchVideoActivity_MembersInjector implements MembersInjector<WatchVideoActivity> {
  private final Provider<VideoSavePresenter> presenterProvider;
  private final Provider<RxApiHelper> apiHelperProvider;

  /**
   * Non-null providers are a precondition. The asserts enforce it only with assertions enabled;
   * otherwise a null provider fails on first use in injectMembers.
   */
  public WatchVideoActivity_MembersInjector(Provider<VideoSavePresenter> presenterProvider, Provider<RxApiHelper> apiHelperProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert apiHelperProvider != null;
    this.apiHelperProvider = apiHelperProvider;
  }

  public static MembersInjector<WatchVideoActivity> create(Provider<VideoSavePresenter> presenterProvider, Provider<RxApiHelper> apiHelperProvider) {
    return new WatchVideoActivity_MembersInjector(presenterProvider, apiHelperProvider);
  }

  @Override
  public void injectMembers(WatchVideoActivity instance) {
    // A null target fails here with a message naming the cause, before either provider is asked
    // for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.apiHelper = apiHelperProvider.get();
  }
}
