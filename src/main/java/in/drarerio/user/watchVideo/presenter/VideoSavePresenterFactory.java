/*
 * Dagger factory for VideoSavePresenter. get() creates a presenter around the provided Context,
 * injects its members and returns it. That Context is the one saveVideo later uses to open
 * ContentDatabase.
 */
package in.drarerio.user.watchVideo.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a new VideoSavePresenter on every get(). Nothing is cached here.
 */
public final class VideoSavePresenterFactory implements Factory<VideoSavePresenter> {
    private final MembersInjector<VideoSavePresenter> membersInjector;
    private final Provider<Context> contextProvider;

    public VideoSavePresenterFactory(MembersInjector<VideoSavePresenter> membersInjector, Provider<Context> contextProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public VideoSavePresenter get() {
        // A new presenter comes out of every call. attachView must still be called on it before
        // fetchVideo, since view starts unset.
        return MembersInjectors.injectMembers(membersInjector, new VideoSavePresenter(contextProvider.get()));
    }

    public static Factory<VideoSavePresenter> create(MembersInjector<VideoSavePresenter> membersInjector, Provider<Context> contextProvider) {
        return new VideoSavePresenterFactory(membersInjector, contextProvider);
    }
}
