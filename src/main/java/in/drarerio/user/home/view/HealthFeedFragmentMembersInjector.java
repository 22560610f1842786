/*
 * Dagger members injector that fills six fields of a HealthFeedFragment: the shared preferences,
 * the API helper, three presenters and the preferences service. The six providers are stored at
 * construction and read only inside injectMembers, with one get per field, in the order the
 * provider fields are declared.
 */
package in.drarerio.user.home.view;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;
import in.drarerio.user.home.presenter.FeedPresenter;
import in.drarerio.user.home.presenter.PreferencesPresenter;
import in.drarerio.user.home.presenter.VideosPresenter;
import in.drarerio.user.retrofit.GetPreferences;
import in.drarerio.user.retrofit.RxApiHelper;

public final class HealthFeedFragmentMembersInjector
    implements MembersInjector<HealthFeedFragment> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<RxApiHelper> rxApiHelperProvider;
  private final Provider<FeedPresenter> feedPresenterProvider;
  private final Provider<VideosPresenter> videosPresenterProvider;
  private final Provider<PreferencesPresenter> preferencesPresenterProvider;
  private final Provider<GetPreferences> getPreferencesProvider;

  /**
   * Each assert checks one provider only when assertions are enabled. Without them a null provider
   * is accepted here and surfaces as a NullPointerException at injection.
   */
  public HealthFeedFragmentMembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<RxApiHelper> rxApiHelperProvider, Provider<FeedPresenter> feedPresenterProvider, Provider<VideosPresenter> videosPresenterProvider, Provider<PreferencesPresenter> preferencesPresenterProvider, Provider<GetPreferences> getPreferencesProvider) {  
      assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
      assert rxApiHelperProvider != null;
    this.rxApiHelperProvider = rxApiHelperProvider;
      assert feedPresenterProvider != null;
    this.feedPresenterProvider = feedPresenterProvider;
      assert videosPresenterProvider != null;
    this.videosPresenterProvider = videosPresenterProvider;
      assert preferencesPresenterProvider != null;
    this.preferencesPresenterProvider = preferencesPresenterProvider;
      assert getPreferencesProvider != null;
    this.getPreferencesProvider = getPreferencesProvider;
  }

  /**
   * Static factory that passes its six providers to the constructor in the same order.
   */
  public static MembersInjector<HealthFeedFragment> create(Provider<SharedPreferences> preferencesProvider, Provider<RxApiHelper> rxApiHelperProvider, Provider<FeedPresenter> feedPresenterProvider, Provider<VideosPresenter> videosPresenterProvider, Provider<PreferencesPresenter> preferencesPresenterProvider, Provider<GetPreferences> getPreferencesProvider) {
    return new HealthFeedFragmentMembersInjector(preferencesProvider, rxApiHelperProvider, feedPresenterProvider, videosPresenterProvider, preferencesPresenterProvider, getPreferencesProvider);
  }

  @Override
  public void injectMembers(HealthFeedFragment instance) {
    // A null fragment throws before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Field names differ from provider names: the FeedPresenter goes to tubePresenter, the
    // VideosPresenter to liveStreamPresenter and the GetPreferences service to preferencesService.
    // Renaming on either side means updating the other.
    instance.prefs = preferencesProvider.get();
    instance.rxApiHelper = rxApiHelperProvider.get();
    instance.tubePresenter = feedPresenterProvider.get();
    instance.liveStreamPresenter = videosPresenterProvider.get();
    instance.preferencesPresenter = preferencesPresenterProvider.get();
    instance.preferencesService = getPreferencesProvider.get();
  }
}
