/*
 * Dagger members injector: the constructor or create stores one provider per field, and each
 * injectMembers call asks both providers again and assigns presenter, then apiHelper, on the given
 * activity.
 */
package in.drarerio.user.healthcastWatch.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.watchVideo.presenter.VideoSavePresenter;

/**
 * Fills the presenter and apiHelper fields of a WatchHealthCastActivity, as its sibling
 * WatchVideoActivity_MembersInjector does for the video screen.
 */
public final class WatchHealthCastActivity_MembersInjector implements MembersInjector<WatchHealthCastActivity> {
  /**
   * Kept for the injector's lifetime; whether get() returns a new or a shared object depends on
   * the provider's scope.
   */
  private final Provider<VideoSavePresenter> presenterProvider;
  private final Provider<RxApiHelper> apiHelperProvider;

  public WatchHealthCastActivity_MembersInjector(Provider<VideoSavePresenter> presenterProvider, Provider<RxApiHelper> apiHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.apiHelperProvider = apiHelperProvider;
  }

  public static MembersInjector<WatchHealthCastActivity> create(Provider<VideoSavePresenter> presenterProvider, Provider<RxApiHelper> apiHelperProvider) {
    return new WatchHealthCastActivity_MembersInjector(presenterProvider, apiHelperProvider);
  }

  /**
   * A null instance fails with NullPointerException at the first assignment, after the presenter
   * provider has already been asked.
   */
  @Override
  public void injectMembers(WatchHealthCastActivity instance) {
    instance.presenter = presenterProvider.get();
    instance.apiHelper = apiHelperProvider.get();
  }
}
