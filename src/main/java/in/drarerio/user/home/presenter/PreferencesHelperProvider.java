package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Supplies VideosPresenter instances. Every call to a() builds a new one from the provider's
 * current context.
 */
@SuppressWarnings("unchecked")
public final class PreferencesHelperProvider implements a.a.b_2<VideosPresenter> {
  private final a.a_2<VideosPresenter> membersInjector;
  private final b.a.a_2<Context> contextProvider;

  public PreferencesHelperProvider(
      a.a_2<VideosPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    // The asserts are checked only when assertions are enabled. Otherwise a null provider is
    // stored as is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public VideosPresenter a() {
    return a.a.c_2.a(membersInjector, new VideosPresenter(contextProvider.a()));
  }

  public static a.a.b_2<VideosPresenter> create(
      a.a_2<VideosPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    return new PreferencesHelperProvider(membersInjector, contextProvider);
  }
}
