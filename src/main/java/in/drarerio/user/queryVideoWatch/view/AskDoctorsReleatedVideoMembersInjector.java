/*
 * Dagger members injector that fills two fields of an AskDoctorsReleatedVideo from the providers
 * given at construction. create is a static factory for the constructor. Each injectMembers call
 * asks each provider for a value once, putting the VideoObserver into requestHelper and the
 * RelatedVideosApi into api.
 */
package in.drarerio.user.queryVideoWatch.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import in.drarerio.user.watchVideo.presenter.VideoObserver;
import in.drarerio.user.watchVideo.model.RelatedVideosApi;

public final class AskDoctorsReleatedVideoMembersInjector
    implements MembersInjector<AskDoctorsReleatedVideo> {
  private final Provider<VideoObserver> watchApiProvider;
  private final Provider<RelatedVideosApi> relatedVideosApiProvider;

  public AskDoctorsReleatedVideoMembersInjector(
      Provider<VideoObserver> watchApiProvider,
      Provider<RelatedVideosApi> relatedVideosApiProvider) {
    // These asserts are checked only when the JVM runs with assertions enabled, so otherwise a
    // null provider is stored and fails only when injectMembers calls get on it.
    assert watchApiProvider != null;
    this.watchApiProvider = watchApiProvider;
    assert relatedVideosApiProvider != null;
    this.relatedVideosApiProvider = relatedVideosApiProvider;
  }

  public static MembersInjector<AskDoctorsReleatedVideo> create(
      Provider<VideoObserver> watchApiProvider,
      Provider<RelatedVideosApi> relatedVideosApiProvider) {
    return new AskDoctorsReleatedVideoMembersInjector(watchApiProvider, relatedVideosApiProvider);
  }

  @Override
  public void injectMembers(AskDoctorsReleatedVideo instance) {
    // A null instance is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestHelper = watchApiProvider.get();
    instance.api = relatedVideosApiProvider.get();
  }

}
