/*
 * Injects FilterFragment through the dagger MembersInjector contract, with create as a static
 * factory that wraps the constructor. Each injectMembers call throws NullPointerException on a
 * null fragment, then calls get on each provider once and stores the results in the fragment's
 * package-visible fields.
 */
package in.drarerio.user.listing.view;

import android.content.SharedPreferences;

import in.drarerio.user.listing.presenter.ListingRepository;

/**
 * Fills FilterFragment's preferences and filterManager from the providers. The provider
 * null checks are asserts and run only when assertions are enabled.
 */
public final class FilterFragmentMembersInjector implements dagger.MembersInjector<FilterFragment> {
  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  private final javax.inject.Provider<ListingRepository> presenterProvider;

  public FilterFragmentMembersInjector(
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider,
      javax.inject.Provider<ListingRepository> presenterProvider) {
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<FilterFragment> create(
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider,
      javax.inject.Provider<ListingRepository> presenterProvider) {
    return new FilterFragmentMembersInjector(sharedPreferencesProvider, presenterProvider);
  }

  @Override
  public void injectMembers(FilterFragment instance) {
    // This null check is a real throw, unlike the constructor's asserts, so it holds even with
    // assertions off.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = sharedPreferencesProvider.get();
    instance.filterManager = presenterProvider.get();
  }
}
