/*
 * Supplies VideoListingFragment's rxApiHelper, which createVideoRequest uses to make the browse
 * request. injectMembers throws NullPointerException for a null fragment and otherwise calls the
 * provider once; the constructor's null check is an assert, active only with assertions enabled.
 */
package in.drarerio.user.listing.view;

import in.drarerio.user.retrofit.RxApiHelper;

public final class VideoListingFragmentMembersInjector implements dagger.MembersInjector<VideoListingFragment> {
  private final javax.inject.Provider<RxApiHelper> rxApiHelperProvider;

  public VideoListingFragmentMembersInjector(javax.inject.Provider<RxApiHelper> rxApiHelperProvider) {
    assert rxApiHelperProvider != null;
    this.rxApiHelperProvider = rxApiHelperProvider;
  }

  public static dagger.MembersInjector<VideoListingFragment> create(javax.inject.Provider<RxApiHelper> rxApiHelperProvider) {
    return new VideoListingFragmentMembersInjector(rxApiHelperProvider);
  }

  @Override
  public void injectMembers(VideoListingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxApiHelper = rxApiHelperProvider.get();
  }
}
