package in.drarerio.user.home.view;

import in.drarerio.user.home.presenter.VideoPresenter;
import in.drarerio.user.retrofit.RxApiHelper;

/**
 * Same shape as the queries injector. Here the VideoPresenter value goes into the field named
 * bookmarkLoader.
 */
public final class MyVideosFragment_MembersInjector
    implements a.a_2<MyVideosFragment> {
  private final b.a.a_2<RxApiHelper> rxApiHelperProvider;
  private final b.a.a_2<VideoPresenter> videosProvider;

  public MyVideosFragment_MembersInjector(
      b.a.a_2<RxApiHelper> rxApiHelperProvider, b.a.a_2<VideoPresenter> videosProvider) {
    // This is checked only when assertions are enabled. Otherwise a null provider fails later, at
    // injection time.
    assert rxApiHelperProvider != null;
    this.rxApiHelperProvider = rxApiHelperProvider;
    assert videosProvider != null;
    this.videosProvider = videosProvider;
  }

  public static a.a_2<MyVideosFragment> create(
      b.a.a_2<RxApiHelper> rxApiHelperProvider, b.a.a_2<VideoPresenter> videosProvider) {
    return new MyVideosFragment_MembersInjector(rxApiHelperProvider, videosProvider);
  }

  @Override
  public void a(MyVideosFragment instance) {
    // Checked first, so a null fragment never gets only some of its fields set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiHelper = rxApiHelperProvider.a();
    instance.bookmarkLoader = videosProvider.a();
  }
}
