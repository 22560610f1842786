package in.drarerio.user.home.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import in.drarerio.user.home.presenter.CategoriesPresenter;
import in.drarerio.user.home.presenter.VideoCountPresenter;
import in.drarerio.user.retrofit.RxApiHelper;

/**
 * Dagger members injector for DashboardFragment. Each injectMembers call assigns three fields from
 * their providers.
 */
public final class DashboardFragmentMembersInjector
    implements MembersInjector<DashboardFragment> {
  private final Provider<CategoriesPresenter> homeRepoProvider;
  private final Provider<VideoCountPresenter> feedRepoProvider;
  private final Provider<RxApiHelper> rxApiHelperProvider;

  public DashboardFragmentMembersInjector(Provider<CategoriesPresenter> homeRepoProvider, Provider<VideoCountPresenter> feedRepoProvider, Provider<RxApiHelper> rxApiHelperProvider) {  
      // These checks only run when assertions are enabled. Otherwise a null provider fails later,
      // inside injectMembers.
      assert homeRepoProvider != null;
    this.homeRepoProvider = homeRepoProvider;
      assert feedRepoProvider != null;
    this.feedRepoProvider = feedRepoProvider;
      assert rxApiHelperProvider != null;
    this.rxApiHelperProvider = rxApiHelperProvider;
  }

  public static MembersInjector<DashboardFragment> create(Provider<CategoriesPresenter> homeRepoProvider, Provider<VideoCountPresenter> feedRepoProvider, Provider<RxApiHelper> rxApiHelperProvider) {
    return new DashboardFragmentMembersInjector(homeRepoProvider, feedRepoProvider, rxApiHelperProvider);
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
  }
}
