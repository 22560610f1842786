package in.drarerio.user.di;

import in.drarerio.user.GCMIntentService;
import in.drarerio.user.adapter.CategoryAdapter;
import in.drarerio.user.adapter.InterestGridAdapter;
import in.drarerio.user.bookAppointment.view.BookAppointmentActivity;
import in.drarerio.user.doctorProfile.view.DoctorProfileActivity;
import in.drarerio.user.doctorProfile.view.DoctorsVideosFragment;
import in.drarerio.user.healthcastWatch.view.HealthcastRelatedVideosFragment;
import in.drarerio.user.home.view.AskDoctorsFragment;
import in.drarerio.user.home.view.DashboardFragment;
import in.drarerio.user.home.view.FeedsTabStrip;
import in.drarerio.user.home.view.HealthFeedFragment;
import in.drarerio.user.home.view.HealthcastFragment;
import in.drarerio.user.home.view.MyAppntsFragment;
import in.drarerio.user.home.view.MyQueriesFragment;
import in.drarerio.user.home.view.MyVideosFragment;
import in.drarerio.user.interests.view.EditInterestsActivity;
import in.drarerio.user.interests.view.EditInterestsFragment;
import in.drarerio.user.listing.view.FilterFragment;
import in.drarerio.user.listing.view.ListingActivity;
import in.drarerio.user.listing.view.VideoListingFragment;
import in.drarerio.user.queryVideoWatch.view.AskDoctorsReleatedVideo;
import in.drarerio.user.search.view.SearchActivity;
import in.drarerio.user.splash.view.HelpScreenActivity;
import in.drarerio.user.splash.view.SplashScreenActivity;
import in.drarerio.user.watchVideo.view.RelatedVideosFragment;
import in.drarerio.user.watchVideo.view.VideoDiscriptionFragment;
import in.drarerio.user.watchVideo.view.VideoTagsFragment;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

/**
 * One method per type that receives dependencies. Each takes an existing instance and returns
 * nothing, so any work is done on that instance. A new class that needs injection needs its own
 * method here and in every implementation.
 */
public interface UiInjector {
    void injectGcmIntentService(GCMIntentService gcmIntentService);

    /**
     * Takes a CategoryAdapter even though the name says activity; callers pass the adapter.
     */
    void injectAppBaseActivity(CategoryAdapter categoryAdapter);

    /**
     * Likewise takes an InterestGridAdapter, not a fragment.
     */
    void injectAppBaseFragment(InterestGridAdapter interestGridAdapter);

    void injectBookAppointmentActivity(BookAppointmentActivity bookAppointmentActivity);

    void injectDoctorProfileActivity(DoctorProfileActivity doctorProfileActivity);

    void injectDoctorsVideosFragment(DoctorsVideosFragment doctorsVideosFragment);

    void injectHealthcastRelatedVideosFragment(HealthcastRelatedVideosFragment healthcastRelatedVideosFragment);

    void injectAskDoctorsFragment(AskDoctorsFragment askDoctorsFragment);

    void injectDashboardFragment(DashboardFragment dashboardFragment);

    /**
     * FeedsTabStrip, a view from home.view, is injected the same way as the activities and
     * fragments.
     */
    void injectFeedsTabStrip(FeedsTabStrip feedsTabStrip);

    void injectHealthFeedFragment(HealthFeedFragment healthFeedFragment);

    void injectHealthcastFragment(HealthcastFragment healthcastFragment);

    void injectMyAppntsFragment(MyAppntsFragment myAppntsFragment);

    void injectMyQueriesFragment(MyQueriesFragment myQueriesFragment);

    void injectMyVideosFragment(MyVideosFragment myVideosFragment);

    void injectEditInterestsActivity(EditInterestsActivity editInterestsActivity);

    void injectEditInterestsFragment(EditInterestsFragment editInterestsFragment);

    void injectFilterFragment(FilterFragment filterFragment);

    void injectListingActivity(ListingActivity listingActivity);

    void injectVideoListingFragment(VideoListingFragment videoListingFragment);

    void injectAskDoctorsReleatedVideo(AskDoctorsReleatedVideo askDoctorsReleatedVideo);

    void injectSearchActivity(SearchActivity searchActivity);

    void injectHelpScreenActivity(HelpScreenActivity helpScreenActivity);

    void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity);

    void injectRelatedVideosFragment(RelatedVideosFragment relatedVideosFragment);

    void injectVideoDiscriptionFragment(VideoDiscriptionFragment videoDiscriptionFragment);

    void injectVideoTagsFragment(VideoTagsFragment videoTagsFragment);

    void injectWatchVideoActivity(WatchVideoActivity watchVideoActivity);
}
