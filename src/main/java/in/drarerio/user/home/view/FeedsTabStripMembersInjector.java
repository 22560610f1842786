/*
 * Dagger members injector for FeedsTabStrip that sets its preferences and log-action helper fields
 * from two providers held since construction. injectMembers reads preferences first, then the
 * log-action helper.
 */
package in.drarerio.user.home.view;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;
import in.drarerio.user.retrofit.RxLogAction;

public final class FeedsTabStripMembersInjector
    implements MembersInjector<FeedsTabStrip> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<RxLogAction> rxLogActionProvider;

  /**
   * With assertions off, which is the Java default, a null provider is kept and fails only when
   * injectMembers calls get on it.
   */
  public FeedsTabStripMembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<RxLogAction> rxLogActionProvider) {  
      assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
      assert rxLogActionProvider != null;
    this.rxLogActionProvider = rxLogActionProvider;
  }

  public static MembersInjector<FeedsTabStrip> create(Provider<SharedPreferences> preferencesProvider, Provider<RxLogAction> rxLogActionProvider) {
    return new FeedsTabStripMembersInjector(preferencesProvider, rxLogActionProvider);
  }

  @Override
  public void injectMembers(FeedsTabStrip instance) {
    // Rejects null before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
    instance.rxLogAction = rxLogActionProvider.get();
  }
}
