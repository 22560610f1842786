package in.drarerio.user.interests.presenter;

import android.content.Context;

/**
 * Every a() call creates a new SetPrefsPresenter from the context provider; nothing is reused.
 */
public final class SetPrefsPresenter_Factory implements a.a.b_2 {
  private final a.a_2<SetPrefsPresenter> membersInjector;
  private final b.a.a_2<Context> contextProvider;

  public SetPrefsPresenter_Factory(
      a.a_2<SetPrefsPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object a() {
    return createPresenter();
  }

  /**
   * Typed counterpart of a(), which returns the same presenter as Object.
   */
  public SetPrefsPresenter createPresenter() {    return a.a.c_2.a(
        membersInjector, new SetPrefsPresenter(contextProvider.a()));

  }

  public static a.a.b_2<SetPrefsPresenter> create(
      a.a_2<SetPrefsPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    return new SetPrefsPresenter_Factory(membersInjector, contextProvider);
  }
}
