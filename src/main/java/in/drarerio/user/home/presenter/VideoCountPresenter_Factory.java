/*
 * Builds a VideoCountPresenter for the dependency graph. Each get call creates a new presenter
 * from the provided context, which also opens both of its stores, and then runs the members
 * injector over it. No instance is shared between calls.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class VideoCountPresenter_Factory implements Factory<VideoCountPresenter> {
  private final MembersInjector<VideoCountPresenter> membersInjector;
  private final Provider<Context> contextProvider;

  public VideoCountPresenter_Factory(MembersInjector<VideoCountPresenter> membersInjector, Provider<Context> contextProvider
  ) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoCountPresenter get() {
    // The constructor's store setup finishes before injection begins.
    return MembersInjectors.injectMembers(
        membersInjector, new VideoCountPresenter(contextProvider.get()));
  }

  public static Factory<VideoCountPresenter> create(MembersInjector<VideoCountPresenter> membersInjector, Provider<Context> contextProvider) {
    return new VideoCountPresenter_Factory(membersInjector, contextProvider);
  }
}
