/*
 * Wires a DashboardFragment's categories and video-count presenters, its API helper and its
 * content database from Dagger providers passed in at construction. The fragment already exists
 * when it is passed to injectMembers, which reads the providers in a fixed order: categories,
 * counts, API helper, then database.
 */
package in.drarerio.user.home.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.home.presenter.CategoriesPresenter;
import in.drarerio.user.home.presenter.VideoCountPresenter;
import in.drarerio.user.retrofit.RxApiHelper;

/**
 * Dagger members injector for DashboardFragment. Each injectMembers call assigns four fields from
 * their providers.
 */
public final class DashboardFragmentMembersInjector
    implements MembersInjector<DashboardFragment> {
  private final Provider<CategoriesPresenter> categoriesPresenterProvider;
  private final Provider<VideoCountPresenter> videoCountPresenterProvider;
  private final Provider<RxApiHelper> rxApiHelperProvider;
  private final Provider<ContentDatabase> contentDatabaseProvider;

  /**
   * Only stores the four providers and calls none of them, so each provider is first read at
   * injection.
   */
  public DashboardFragmentMembersInjector(Provider<CategoriesPresenter> categoriesPresenterProvider, Provider<VideoCountPresenter> videoCountPresenterProvider, Provider<RxApiHelper> rxApiHelperProvider, Provider<ContentDatabase> contentDatabaseProvider) {  
      assert categoriesPresenterProvider != null;
    this.categoriesPresenterProvider = categoriesPresenterProvider;
      assert videoCountPresenterProvider != null;
    this.videoCountPresenterProvider = videoCountPresenterProvider;
      assert rxApiHelperProvider != null;
    this.rxApiHelperProvider = rxApiHelperProvider;
    this.contentDatabaseProvider = contentDatabaseProvider;
  }

  /**
   * Static factory that takes the same arguments in the same order as the constructor and returns
   * the MembersInjector interface.
   */
  public static MembersInjector<DashboardFragment> create(Provider<CategoriesPresenter> categoriesPresenterProvider, Provider<VideoCountPresenter> videoCountPresenterProvider, Provider<RxApiHelper> rxApiHelperProvider, Provider<ContentDatabase> contentDatabaseProvider) {
    return new DashboardFragmentMembersInjector(categoriesPresenterProvider, videoCountPresenterProvider, rxApiHelperProvider, contentDatabaseProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // A null fragment is rejected with NullPointerException before any provider is read, so no
    // provider work happens for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bucketsPresenter = categoriesPresenterProvider.get();
    instance.countsPresenter = videoCountPresenterProvider.get();
    instance.apiHelper = rxApiHelperProvider.get();
    instance.contentDatabase = contentDatabaseProvider.get();
  }
}
