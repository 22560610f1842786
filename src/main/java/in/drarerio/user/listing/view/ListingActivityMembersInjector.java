package in.drarerio.user.listing.view;

import in.drarerio.user.home.presenter.CategoriesPresenter;

/**
 * Fills ListingActivity.categoriesPresenter from the provider. The constructor's null check is an
 * assert and runs only with assertions enabled.
 */
public final class ListingActivityMembersInjector implements a.a_2<ListingActivity> {
  private final b.a.a_2<CategoriesPresenter> componentProvider;

  public ListingActivityMembersInjector(b.a.a_2<CategoriesPresenter> componentProvider) {
    assert componentProvider != null;
    this.componentProvider = componentProvider;
  }

  public static a.a_2<ListingActivity> create(
      b.a.a_2<CategoriesPresenter> componentProvider) {
    return new ListingActivityMembersInjector(componentProvider);
  }

  @Override
  public void a(ListingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.categoriesPresenter = componentProvider.a();
  }
}
