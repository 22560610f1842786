/*
 * Turns a Retrofit instance into implementations of the app's HTTP service interfaces. Every
 * method just calls retrofit.create for one interface and keeps no state, so the Retrofit passed
 * in decides how requests are built and sent. These package-private methods are called from the
 * provider factories in this package, one factory per method.
 */
package in.drarerio.user.di;

import in.drarerio.user.home.model.CancelAppointment;
import in.drarerio.user.interests.model.SetPrefsApi;
import in.drarerio.user.retrofit.AskDoctorService;
import in.drarerio.user.retrofit.BookAppointmentService;
import in.drarerio.user.retrofit.GetPreferences;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.retrofit.RxLogAction;
import in.drarerio.user.splash.model.DigestsService;
import in.drarerio.user.watchVideo.model.RelatedVideosApi;

import retrofit2.Retrofit;

public class ApiServiceModule {

    public ApiServiceModule() {
    }

    /**
     * Retrofit.create throws IllegalArgumentException when the given class is not an interface, so
     * each type requested here must be a Retrofit service interface.
     */
    RxApiHelper provideRxApiHelper(Retrofit retrofit) {
        return retrofit.create(RxApiHelper.class);
    }

    SetPrefsApi provideSetPrefsApi(Retrofit retrofit) {
        return retrofit.create(SetPrefsApi.class);
    }

    RelatedVideosApi provideRelatedVideosApi(Retrofit retrofit) {
        return retrofit.create(RelatedVideosApi.class);
    }

    DigestsService provideDigestsService(Retrofit retrofit) {
        return retrofit.create(DigestsService.class);
    }

    RxLogAction provideRxLogAction(Retrofit retrofit){ return retrofit.create(RxLogAction.class); }

    GetPreferences provideGetPreferences(Retrofit retrofit)
    {
        return retrofit.create(GetPreferences.class);
    }

    BookAppointmentService provideBookAppointmentService(Retrofit retrofit)
    {
        return retrofit.create(BookAppointmentService.class);
    }

    AskDoctorService provideAskDoctorService(Retrofit retrofit)
    {
        return retrofit.create(AskDoctorService.class);
    }

    CancelAppointment provideCancelAppointment(Retrofit retrofit)
    {
        return retrofit.create(CancelAppointment.class);
    }
}
