/*
 * Fills the presenter and apiHelper fields of a DoctorsVideosFragment from two providers. The
 * constructor or create stores the providers once, and each injectMembers call asks both providers
 * for a value and assigns it directly. The fragment's fields therefore have to stay
 * package-visible in this package.
 */
package in.drarerio.user.doctorProfile.view;

import dagger.MembersInjector;
import javax.inject.Provider;

import in.drarerio.user.doctorProfile.presenter.VideoPresenter;
import in.drarerio.user.retrofit.RxApiHelper;

public final class DoctorsVideosFragment_MembersInjector implements MembersInjector<DoctorsVideosFragment> {
    private final Provider<VideoPresenter> presenterProvider;
    private final Provider<RxApiHelper> apiHelperProvider;

    public DoctorsVideosFragment_MembersInjector(Provider<VideoPresenter> presenterProvider, Provider<RxApiHelper> apiHelperProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert apiHelperProvider != null;
        this.apiHelperProvider = apiHelperProvider;
    }

    public static MembersInjector<DoctorsVideosFragment> create(Provider<VideoPresenter> presenterProvider, Provider<RxApiHelper> apiHelperProvider) {
        return new DoctorsVideosFragment_MembersInjector(presenterProvider, apiHelperProvider);
    }

    @Override
    public void injectMembers(DoctorsVideosFragment instance) {
        // Rejects a null fragment before either provider's get is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.apiHelper = apiHelperProvider.get();
    }

}
