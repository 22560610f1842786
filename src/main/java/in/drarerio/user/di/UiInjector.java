/*
 * Declares one inject overload per class that receives dependencies: activities, fragments, two
 * adapters, a tab strip and GCMIntentService. Java picks the overload at compile time from the
 * argument's static type. A caller must therefore hold the object as its concrete class; an
 * argument typed only as Activity or Fragment matches no overload and does not compile. Adding
 * another injectable class means adding its overload here.
 */
package in.drarerio.user.di;

import in.drarerio.user.GCMIntentService;
import in.drarerio.user.adapter.CategoryAdapter;
import in.drarerio.user.adapter.InterestGridAdapter;
import in.drarerio.user.bookAppointment.view.BookAppointmentActivity;
import in.drarerio.user.doctorProfile.view.DoctorProfileActivity;
import in.drarerio.user.doctorProfile.view.DoctorsVideosFragment;
import in.drarerio.user.healthcastWatch.view.HealthcastRelatedVideosFragment;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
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

public interface UiInjector {
    /**
     * Because every overload accepts null, a literal null argument is ambiguous and does not
     * compile without a cast to one of these types.
     */
    void inject(GCMIntentService gcmIntentService);

    /**
     * Adapters are injected like the screens; callers pass the adapter itself.
     */
    void inject(CategoryAdapter categoryAdapter);

    /**
     * Likewise takes an InterestGridAdapter.
     */
    void inject(InterestGridAdapter interestGridAdapter);

    void inject(BookAppointmentActivity bookAppointmentActivity);

    void inject(DoctorProfileActivity doctorProfileActivity);

    void inject(DoctorsVideosFragment doctorsVideosFragment);

    void inject(HealthcastRelatedVideosFragment healthcastRelatedVideosFragment);

    void inject(AskDoctorsFragment askDoctorsFragment);

    void inject(DashboardFragment dashboardFragment);

    void inject(FeedsTabStrip feedsTabStrip);

    void inject(HealthFeedFragment healthFeedFragment);

    void inject(HealthcastFragment healthcastFragment);

    void inject(MyAppntsFragment myAppntsFragment);

    void inject(MyQueriesFragment myQueriesFragment);

    void inject(MyVideosFragment myVideosFragment);

    void inject(EditInterestsActivity editInterestsActivity);

    void inject(EditInterestsFragment editInterestsFragment);

    void inject(FilterFragment filterFragment);

    void inject(ListingActivity listingActivity);

    void inject(VideoListingFragment videoListingFragment);

    void inject(AskDoctorsReleatedVideo askDoctorsReleatedVideo);

    void inject(SearchActivity searchActivity);

    void inject(HelpScreenActivity helpScreenActivity);

    void inject(SplashScreenActivity splashScreenActivity);

    void inject(RelatedVideosFragment relatedVideosFragment);

    void inject(VideoDiscriptionFragment videoDiscriptionFragment);

    void inject(VideoTagsFragment videoTagsFragment);

    void inject(WatchVideoActivity watchVideoActivity);

    /**
     * Listed apart from HealthcastRelatedVideosFragment, its package neighbour; the order of
     * overloads has no effect on which one is called.
     */
    void inject(WatchHealthCastActivity watchHealthCastActivity);
}
