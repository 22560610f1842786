/*
 * Fills the two injected fields of a HealthcastRelatedVideosFragment from the providers given at
 * construction. injectMembers asks each provider for a value on every call and assigns the values
 * to videoLoader and api. The static create method only wraps the constructor.
 */
package in.drarerio.user.healthcastWatch.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import in.drarerio.user.watchVideo.presenter.VideoObserver;
import in.drarerio.user.watchVideo.model.RelatedVideosApi;

public final class HealthcastRelatedVideosFragment_MembersInjector implements MembersInjector<HealthcastRelatedVideosFragment> {
  private final Provider<VideoObserver> presenterProvider;
  private final Provider<RelatedVideosApi> relatedVideosApiProvider;

  public HealthcastRelatedVideosFragment_MembersInjector(Provider<VideoObserver> presenterProvider, Provider<RelatedVideosApi> relatedVideosApiProvider
  ) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, when injectMembers calls get on it.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert relatedVideosApiProvider != null;
    this.relatedVideosApiProvider = relatedVideosApiProvider;
  }

  public static MembersInjector<HealthcastRelatedVideosFragment> create(Provider<VideoObserver> presenterProvider, Provider<RelatedVideosApi> relatedVideosApiProvider
  ) {
    return new HealthcastRelatedVideosFragment_MembersInjector(presenterProvider, relatedVideosApiProvider);
  }

  @Override
  public void injectMembers(HealthcastRelatedVideosFragment instance) {
    // A null target is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
     instance.videoLoader = presenterProvider.get();
     instance.api = relatedVideosApiProvider.get();
  }
}
