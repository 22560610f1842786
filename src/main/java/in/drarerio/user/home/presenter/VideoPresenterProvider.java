package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Supplies VideoPresenter instances. Each a() call constructs one, which opens its own cache and
 * database.
 */
@SuppressWarnings("unchecked")
public final class VideoPresenterProvider implements a.a.b_2<VideoPresenter> {
  private final a.a_2<VideoPresenter> membersInjector;
  private final b.a.a_2<Context> contextProvider;

  public VideoPresenterProvider(
      a.a_2<VideoPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    // These asserts are checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoPresenter a() {
    return a.a.c_2.a(membersInjector, new VideoPresenter(contextProvider.a()));
  }

  public static a.a.b_2<VideoPresenter> create(
      a.a_2<VideoPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    return new VideoPresenterProvider(membersInjector, contextProvider);
  }
}
