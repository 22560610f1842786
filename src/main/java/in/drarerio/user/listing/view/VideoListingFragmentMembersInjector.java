package in.drarerio.user.listing.view;

import in.drarerio.user.retrofit.RxApiHelper;

/**
 * Sets rxApiHelper, which createVideoRequest uses, so this must run before the first load.
 */
public final class VideoListingFragmentMembersInjector implements a.a_2<VideoListingFragment> {
  private final b.a.a_2<RxApiHelper> rxApiHelperProvider;

  public VideoListingFragmentMembersInjector(b.a.a_2<RxApiHelper> rxApiHelperProvider) {
    assert rxApiHelperProvider != null;
    this.rxApiHelperProvider = rxApiHelperProvider;
  }

  public static a.a_2<VideoListingFragment> create(b.a.a_2<RxApiHelper> rxApiHelperProvider) {
    return new VideoListingFragmentMembersInjector(rxApiHelperProvider);
  }

  @Override
  public void a(VideoListingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxApiHelper = rxApiHelperProvider.a();
  }
}
