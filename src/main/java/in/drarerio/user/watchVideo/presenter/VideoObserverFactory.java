/*
 * Dagger factory for VideoObserver. get() wraps a provided Context in a new observer and runs the
 * members injector on it before returning it, so every request gets an independent observer.
 */
package in.drarerio.user.watchVideo.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a new VideoObserver on every get(). Nothing is cached here.
 */
public final class VideoObserverFactory implements Factory<VideoObserver> {
    private final MembersInjector<VideoObserver> membersInjector;
    private final Provider<Context> contextProvider;

    public VideoObserverFactory(MembersInjector<VideoObserver> membersInjector, Provider<Context> contextProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public VideoObserver get() {
        // The returned observer has no view yet. It must receive a VideoDataView before fetchVideo
        // is called.
        return MembersInjectors.injectMembers(membersInjector, new VideoObserver(contextProvider.get()));
    }

    public static Factory<VideoObserver> create(MembersInjector<VideoObserver> membersInjector, Provider<Context> contextProvider) {
        return new VideoObserverFactory(membersInjector, contextProvider);
    }
}
