package in.drarerio.user.listing.view;

import android.content.SharedPreferences;

import in.drarerio.user.listing.presenter.ListingRepository;

/**
 * Fills FilterFragment's sharedPreferences and listingRepository from the providers. The provider
 * null checks are asserts and run only when assertions are enabled.
 */
public final class FilterFragmentMembersInjector implements a.a_2<FilterFragment> {
  private final b.a.a_2<SharedPreferences> sharedPreferencesProvider;

  private final b.a.a_2<ListingRepository> presenterProvider;

  public FilterFragmentMembersInjector(
      b.a.a_2<SharedPreferences> sharedPreferencesProvider,
      b.a.a_2<ListingRepository> presenterProvider) {
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a.a_2<FilterFragment> create(
      b.a.a_2<SharedPreferences> sharedPreferencesProvider,
      b.a.a_2<ListingRepository> presenterProvider) {
    return new FilterFragmentMembersInjector(sharedPreferencesProvider, presenterProvider);
  }

  @Override
  public void a(FilterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPreferences = sharedPreferencesProvider.a();
    instance.listingRepository = presenterProvider.a();
  }
}
