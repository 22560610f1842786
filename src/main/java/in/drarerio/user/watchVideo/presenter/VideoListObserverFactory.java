/*
 * Dagger factory for VideoListObserver. Each get() constructs one observer around a freshly
 * provided Context and passes it through the members injector, so callers never share an instance
 * through this factory.
 */
package in.drarerio.user.watchVideo.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a new VideoListObserver on every get(). Nothing is cached here.
 */
public final class VideoListObserverFactory implements Factory<VideoListObserver> {
    private final MembersInjector<VideoListObserver> membersInjector;
    private final Provider<Context> contextProvider;

    public VideoListObserverFactory(MembersInjector<VideoListObserver> membersInjector, Provider<Context> contextProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public VideoListObserver get() {
        // The object built here is what injectMembers returns. The caller still has to set its
        // view before calling fetchVideos.
        return MembersInjectors.injectMembers(membersInjector, new VideoListObserver(contextProvider.get()));
    }

    public static Factory<VideoListObserver> create(MembersInjector<VideoListObserver> membersInjector, Provider<Context> contextProvider) {
        return new VideoListObserverFactory(membersInjector, contextProvider);
    }
}
