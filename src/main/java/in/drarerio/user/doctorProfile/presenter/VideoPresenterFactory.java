/*
 * Creates a new VideoPresenter on every get() call. It passes the Context from the given provider
 * to the constructor, then runs the members injector over the instance and returns it. create is
 * the static entry point, and the constructor asserts both arguments are non-null, which is
 * checked only when assertions are enabled.
 */
package in.drarerio.user.doctorProfile.presenter;

import android.content.Context;

import dagger.MembersInjector;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VideoPresenterFactory implements Factory<VideoPresenter> {
    private final MembersInjector<VideoPresenter> videoPresenterProvider;
    private final Provider<Context> contextProvider;

    public VideoPresenterFactory(MembersInjector<VideoPresenter> videoPresenterProvider, Provider<Context> contextProvider) {
        assert videoPresenterProvider != null;
        this.videoPresenterProvider = videoPresenterProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public VideoPresenter get() {
        return MembersInjectors.injectMembers(videoPresenterProvider, new VideoPresenter(contextProvider.get()));
    }

    public static Factory<VideoPresenter> create(MembersInjector<VideoPresenter> videoPresenterProvider, Provider<Context> contextProvider) {
        return new VideoPresenterFactory(videoPresenterProvider, contextProvider);
    }
}
