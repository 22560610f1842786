package in.drarerio.user.home.presenter;

import android.content.Context;

/**
 * Supplies UserProfilePresenter instances. Every a() call constructs a new one, which opens its
 * own AppDataStore.
 */
@SuppressWarnings("unchecked")
public final class UserProfilePresenterProvider
    implements a.a.b_2<UserProfilePresenter> {
  private final a.a_2<UserProfilePresenter> membersInjector;
  private final b.a.a_2<Context> contextProvider;

  public UserProfilePresenterProvider(
      a.a_2<UserProfilePresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    // These asserts are checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserProfilePresenter a() {
    return a.a.c_2.a(membersInjector, new UserProfilePresenter(contextProvider.a()));
  }

  public static a.a.b_2<UserProfilePresenter> create(
      a.a_2<UserProfilePresenter> membersInjector, b.a.a_2<Context> contextProvider) {
    return new UserProfilePresenterProvider(membersInjector, contextProvider);
  }
}
