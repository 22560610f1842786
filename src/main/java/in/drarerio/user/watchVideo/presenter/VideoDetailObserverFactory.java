/*
 * Dagger factory for VideoDetailObserver. get() builds the observer with a Context taken from the
 * provider, then runs the members injector on it before handing it out, so every caller receives
 * its own injected object.
 */
package in.drarerio.user.watchVideo.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a new VideoDetailObserver on every get(). Nothing is cached here.
 */
public final class VideoDetailObserverFactory implements Factory<VideoDetailObserver> {
    private final MembersInjector<VideoDetailObserver> membersInjector;
    private final Provider<Context> contextProvider;

    public VideoDetailObserverFactory(MembersInjector<VideoDetailObserver> membersInjector, Provider<Context> contextProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public VideoDetailObserver get() {
        // MembersInjectors.injectMembers applies membersInjector to the new object and returns
        // that same object. The Context is fetched again on every call.
        return MembersInjectors.injectMembers(membersInjector, new VideoDetailObserver(contextProvider.get()));
    }

    public static Factory<VideoDetailObserver> create(MembersInjector<VideoDetailObserver> membersInjector, Provider<Context> contextProvider) {
        return new VideoDetailObserverFactory(membersInjector, contextProvider);
    }
}
