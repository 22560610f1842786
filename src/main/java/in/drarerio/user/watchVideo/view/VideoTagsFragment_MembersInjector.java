/*
 * Gives a VideoTagsFragment its VideoListObserver and RxApiHelper by taking one value from each of
 * two javax.inject providers on every injectMembers call. The static create method only wraps the
 * constructor.
 */
package in.drarerio.user.watchVideo.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.watchVideo.presenter.VideoListObserver;

/**
 * Fills the request and apiHelper fields of a VideoTagsFragment.
 * Each injection calls get() on both providers again.
 */
public final class VideoTagsFragment_MembersInjector implements MembersInjector<VideoTagsFragment> {
  private final Provider<VideoListObserver> requestProvider;
  private final Provider<RxApiHelper> apiHelperProvider;

  /**
   * Both providers must be non-null. The asserts check this only when the JVM runs with assertions
   * on; otherwise a null shows up later as a NullPointerException inside injectMembers.
   */
  public VideoTagsFragment_MembersInjector(Provider<VideoListObserver> requestProvider, Provider<RxApiHelper> apiHelperProvider) {
    assert requestProvider != null;
    this.requestProvider = requestProvider;
    assert apiHelperProvider != null;
    this.apiHelperProvider = apiHelperProvider;
  }

  public static MembersInjector<VideoTagsFragment> create(Provider<VideoListObserver> requestProvider, Provider<RxApiHelper> apiHelperProvider) {
    return new VideoTagsFragment_MembersInjector(requestProvider, apiHelperProvider);
  }

  @Override
  public void injectMembers(VideoTagsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // request is assigned before apiHelper. If the second provider's get throws, request stays set
    // on the fragment.
    instance.request = requestProvider.get();
    instance.apiHelper = apiHelperProvider.get();
  }
}
