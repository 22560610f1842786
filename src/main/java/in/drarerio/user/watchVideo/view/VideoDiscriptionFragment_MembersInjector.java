/*
 * Dagger members injection for VideoDiscriptionFragment. The constructor keeps a
 * VideoDetailObserver provider and an RxApiHelper provider, and each injectMembers call writes one
 * fresh get() result from each into the fragment's request and apiHelper fields.
 */
package in.drarerio.user.watchVideo.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.watchVideo.presenter.VideoDetailObserver;

/**
 * Fills the request and apiHelper fields of a VideoDiscriptionFragment.
 * Each injection calls get() on both providers again.
 */
public final class VideoDiscriptionFragment_MembersInjector implements MembersInjector<VideoDiscriptionFragment> {
  private final Provider<VideoDetailObserver> requestProvider;
  private final Provider<RxApiHelper> apiHelperProvider;

  /**
   * With assertions disabled, a null provider is accepted here and only fails on the first
   * injection.
   */
  public VideoDiscriptionFragment_MembersInjector(Provider<VideoDetailObserver> requestProvider, Provider<RxApiHelper> apiHelperProvider) {
    assert requestProvider != null;
    this.requestProvider = requestProvider;
    assert apiHelperProvider != null;
    this.apiHelperProvider = apiHelperProvider;
  }

  public static MembersInjector<VideoDiscriptionFragment> create(Provider<VideoDetailObserver> requestProvider, Provider<RxApiHelper> apiHelperProvider) {
    return new VideoDiscriptionFragment_MembersInjector(requestProvider, apiHelperProvider);
  }

  @Override
  public void injectMembers(VideoDiscriptionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // request is filled before apiHelper. A VideoDetailObserver arrives with no view, and the
    // fragment has to assign one before calling fetchVideo, or that call fails.
    instance.request = requestProvider.get();
    instance.apiHelper = apiHelperProvider.get();
  }
}
