/*
 * Injects a CategoriesPresenter into ListingActivity through the dagger MembersInjector contract,
 * with create as a static factory around the constructor. A null activity throws
 * NullPointerException before the provider is touched; otherwise get is called once per
 * injectMembers call.
 */
package in.drarerio.user.listing.view;

import in.drarerio.user.home.presenter.CategoriesPresenter;

/**
 * Fills ListingActivity.homeStore from the provider. The constructor's null check is an
 * assert and runs only with assertions enabled.
 */
public final class ListingActivityMembersInjector implements dagger.MembersInjector<ListingActivity> {
  private final javax.inject.Provider<CategoriesPresenter> componentProvider;

  public ListingActivityMembersInjector(javax.inject.Provider<CategoriesPresenter> componentProvider) {
    assert componentProvider != null;
    this.componentProvider = componentProvider;
  }

  public static dagger.MembersInjector<ListingActivity> create(
      javax.inject.Provider<CategoriesPresenter> componentProvider) {
    return new ListingActivityMembersInjector(componentProvider);
  }

  @Override
  public void injectMembers(ListingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.homeStore = componentProvider.get();
  }
}
