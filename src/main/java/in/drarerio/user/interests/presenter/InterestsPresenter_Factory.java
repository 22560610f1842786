package in.drarerio.user.interests.presenter;

import android.content.Context;

/**
 * Every a() call builds a fresh InterestsPresenter from the context provider; no instance is
 * cached.
 */
public final class InterestsPresenter_Factory implements a.a.b_2 {
  private final a.a_2<InterestsPresenter> membersInjector;
  private final b.a.a_2<Context> contextProvider;

  public InterestsPresenter_Factory(
      a.a_2<InterestsPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Returns Object. createPresenter returns the same value with its concrete type.
   */
  @Override
  public Object a() {
    return createPresenter();
  }

  public InterestsPresenter createPresenter() {    return a.a.c_2.a(
        membersInjector, new InterestsPresenter(contextProvider.a()));

  }

  public static a.a.b_2<InterestsPresenter> create(
      a.a_2<InterestsPresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    return new InterestsPresenter_Factory(membersInjector, contextProvider);
  }
}
