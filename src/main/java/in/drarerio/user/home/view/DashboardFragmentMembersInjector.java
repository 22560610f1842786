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
  private final Provider<CategoriesPresenter> homeRepoProvider;
  private final Provider<VideoCountPresenter> feedRepoProvider;
  private final Provider<RxApiHelper> rxApiHelperProvider;
  private final Provider<ContentDatabase> contentDatabaseProvider;

  public DashboardFragmentMembersInjector(Provider<CategoriesPresenter> homeRepoProvider, Provider<VideoCountPresenter> feedRepoProvider, Provider<RxApiHelper> rxApiHelperProvider, Provider<ContentDatabase> contentDatabaseProvider) {  
      // These checks only run when assertions are enabled. Otherwise a null provider fails later,
      // inside injectMembers.
      assert homeRepoProvider != null;
    this.homeRepoProvider = homeRepoProvider;
      assert feedRepoProvider != null;
    this.feedRepoProvider = feedRepoProvider;
      assert rxApiHelperProvider != null;
    this.rxApiHelperProvider = rxApiHelperProvider;
    this.contentDatabaseProvider = contentDatabaseProvider;
  }

  public static MembersInjector<DashboardFragment> create(Provider<CategoriesPresenter> homeRepoProvider, Provider<VideoCountPresenter> feedRepoProvider, Provider<RxApiHelper> rxApiHelperProvider, Provider<ContentDatabase> contentDatabaseProvider) {
    return new DashboardFragmentMembersInjector(homeRepoProvider, feedRepoProvider, rxApiHelperProvider, contentDatabaseProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // A null instance fails fast with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider and field names differ: homeRepoProvider fills bucketsPresenter and
    // feedRepoProvider fills countsPresenter.
    instance.bucketsPresenter = homeRepoProvider.get();
    instance.countsPresenter = feedRepoProvider.get();
    instance.apiHelper = rxApiHelperProvider.get();
    instance.dashboardView = contentDatabaseProvider.get();
  }
}
