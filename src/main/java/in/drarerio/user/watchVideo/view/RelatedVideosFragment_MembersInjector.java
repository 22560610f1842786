/*
 * Dagger members injection for RelatedVideosFragment. It keeps a VideoObserver provider and a
 * RelatedVideosApi provider, and injectMembers writes one value from each into the fragment's
 * request and api fields.
 */
package in.drarerio.user.watchVideo.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.watchVideo.model.RelatedVideosApi;
import in.drarerio.user.watchVideo.presenter.VideoObserver;

/**
 * Fills the request and api fields of a RelatedVideosFragment.
 * Each injection calls get() on both providers again.
 */
public final class RelatedVideosFragment_MembersInjector implements MembersInjector<RelatedVideosFragment> {
  private final Provider<VideoObserver> requestProvider;
  private final Provider<RelatedVideosApi> apiProvider;

  public RelatedVideosFragment_MembersInjector(Provider<VideoObserver> requestProvider, Provider<RelatedVideosApi> apiProvider) {
    // These checks only run with assertions enabled. A null provider otherwise surfaces later, as
    // an NPE inside injectMembers.
    assert requestProvider != null;
    this.requestProvider = requestProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RelatedVideosFragment> create(Provider<VideoObserver> requestProvider, Provider<RelatedVideosApi> apiProvider) {
    return new RelatedVideosFragment_MembersInjector(requestProvider, apiProvider);
  }

  @Override
  public void injectMembers(RelatedVideosFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // request is set before api. When requestProvider is backed by VideoObserverFactory, each
    // fragment gets its own observer, whose view must be set before fetchVideo.
    instance.request = requestProvider.get();
    instance.api = apiProvider.get();
  }
}
