package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Supplies PreferencesPresenter instances. Every a() call builds a new one from the current
 * context.
 */
@SuppressWarnings("unchecked")
public final class PreferencesPresenterProvider implements a.a.b_2<PreferencesPresenter> {
  private final a.a_2<PreferencesPresenter> membersInjector;
  private final b.a.a_2<Context> contextProvider;

  public PreferencesPresenterProvider(
      a.a_2<PreferencesPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    // These asserts are checked only when assertions are enabled. Otherwise a null provider is
    // stored unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesPresenter a() {
    return a.a.c_2.a(membersInjector, new PreferencesPresenter(contextProvider.a()));
  }

  public static a.a.b_2<PreferencesPresenter> create(
      a.a_2<PreferencesPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    return new PreferencesPresenterProvider(membersInjector, contextProvider);
  }
}
