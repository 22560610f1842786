/*
 * Dagger members injector for MyVideosFragment. It holds two providers and copies one value from
 * each into the fragment's apiHelper and bookmarkLoader fields on every injectMembers call.
 */
package in.drarerio.user.home.view;

import in.drarerio.user.home.presenter.VideoPresenter;
import in.drarerio.user.retrofit.RxApiHelper;

public final class MyVideosFragment_MembersInjector
    implements dagger.MembersInjector<MyVideosFragment> {
  private final javax.inject.Provider<RxApiHelper> rxApiHelperProvider;
  private final javax.inject.Provider<VideoPresenter> videosProvider;

  public MyVideosFragment_MembersInjector(
      javax.inject.Provider<RxApiHelper> rxApiHelperProvider, javax.inject.Provider<VideoPresenter> videosProvider) {
    assert rxApiHelperProvider != null;
    this.rxApiHelperProvider = rxApiHelperProvider;
    assert videosProvider != null;
    this.videosProvider = videosProvider;
  }

  public static dagger.MembersInjector<MyVideosFragment> create(
      javax.inject.Provider<RxApiHelper> rxApiHelperProvider, javax.inject.Provider<VideoPresenter> videosProvider) {
    return new MyVideosFragment_MembersInjector(rxApiHelperProvider, videosProvider);
  }

  @Override
  public void injectMembers(MyVideosFragment instance) {
    // This check comes before any provider is read, so a null fragment fails here with a clear
    // message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiHelper = rxApiHelperProvider.get();
    // The VideoPresenter from videosProvider goes into the field named bookmarkLoader.
    instance.bookmarkLoader = videosProvider.get();
  }
}
