/*
 * Builds and holds the object graph that fills the injected fields of the app's activities,
 * fragments, adapters and push service. Builder.build takes the parent AppComponent and creates an
 * ApiServiceModule, and the constructor then runs initialize once, which wires every provider and
 * members injector in dependency order. Parent bindings are forwarded on each request, while the
 * API services built from ApiServiceModule and Retrofit are wrapped in DoubleCheck, so every
 * target injected by one component shares them. Each inject method hands its target to the
 * matching injector.
 */
package in.drarerio.user.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import in.drarerio.user.GCMIntentService;
import in.drarerio.user.GCMIntentServiceMembersInjector;
import in.drarerio.user.adapter.CategoryAdapter;
import in.drarerio.user.adapter.CategoryAdapter_MembersInjector;
import in.drarerio.user.adapter.InterestGridAdapter;
import in.drarerio.user.adapter.InterestGridAdapter_MembersInjector;
import in.drarerio.user.bookAppointment.presenter.BookAppointmentPresenter;
import in.drarerio.user.bookAppointment.presenter.BookAppointmentPresenter_Factory;
import in.drarerio.user.bookAppointment.view.BookAppointmentActivity;
import in.drarerio.user.bookAppointment.view.BookAppointmentActivity_MembersInjector;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.doctorProfile.presenter.DoctorProfilePresenter;
import in.drarerio.user.doctorProfile.presenter.DoctorProfilePresenterFactory;
import in.drarerio.user.doctorProfile.presenter.VideoPresenterFactory;
import in.drarerio.user.doctorProfile.view.DoctorProfileActivity;
import in.drarerio.user.doctorProfile.view.DoctorProfileActivity_MembersInjector;
import in.drarerio.user.doctorProfile.view.DoctorsVideosFragment;
import in.drarerio.user.doctorProfile.view.DoctorsVideosFragment_MembersInjector;
import in.drarerio.user.healthcastWatch.view.HealthcastRelatedVideosFragment;
import in.drarerio.user.healthcastWatch.view.HealthcastRelatedVideosFragment_MembersInjector;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity_MembersInjector;
import in.drarerio.user.home.presenter.AppointmentPresenter;
import in.drarerio.user.home.presenter.AppointmentPresenter_Factory;
import in.drarerio.user.home.presenter.AskDocPresenter;
import in.drarerio.user.home.presenter.AskDocPresenter_Factory;
import in.drarerio.user.home.presenter.CancelApptPresenter;
import in.drarerio.user.home.presenter.CancelApptPresenter_Factory;
import in.drarerio.user.home.presenter.CategoriesPresenter;
import in.drarerio.user.home.presenter.CategoriesPresenter_Factory;
import in.drarerio.user.home.presenter.FeedPresenter;
import in.drarerio.user.home.presenter.FeedPresenterMembersInjector;
import in.drarerio.user.home.presenter.FeedPresenterProvider;
import in.drarerio.user.home.presenter.PreferencesHelperMembersInjector;
import in.drarerio.user.home.presenter.PreferencesHelperProvider;
import in.drarerio.user.home.presenter.PreferencesPresenter;
import in.drarerio.user.home.presenter.PreferencesPresenterProvider;
import in.drarerio.user.home.presenter.QuestionPresenter;
import in.drarerio.user.home.presenter.QuestionPresenterMembersInjector;
import in.drarerio.user.home.presenter.QuestionPresenterProvider;
import in.drarerio.user.home.presenter.UserProfilePresenter;
import in.drarerio.user.home.presenter.UserProfilePresenterProvider;
import in.drarerio.user.home.presenter.VideoCountPresenter;
import in.drarerio.user.home.presenter.VideoCountPresenter_Factory;
import in.drarerio.user.home.presenter.VideoPresenter;
import in.drarerio.user.home.presenter.VideoPresenterProvider;
import in.drarerio.user.home.presenter.VideosPresenter;
import in.drarerio.user.home.model.CancelAppointment;
import in.drarerio.user.home.view.AskDoctorsFragment;
import in.drarerio.user.home.view.AskDoctorsFragmentMembersInjector;
import in.drarerio.user.home.view.DashboardFragment;
import in.drarerio.user.home.view.DashboardFragmentMembersInjector;
import in.drarerio.user.home.view.FeedsTabStrip;
import in.drarerio.user.home.view.FeedsTabStripMembersInjector;
import in.drarerio.user.home.view.HealthFeedFragment;
import in.drarerio.user.home.view.HealthFeedFragmentMembersInjector;
import in.drarerio.user.home.view.HealthcastFragment;
import in.drarerio.user.home.view.HealthcastFragmentMembersInjector;
import in.drarerio.user.home.view.MyAppntsFragment;
import in.drarerio.user.home.view.MyAppntsFragmentMembersInjector;
import in.drarerio.user.home.view.MyQueriesFragment;
import in.drarerio.user.home.view.MyQueriesFragment_MembersInjector;
import in.drarerio.user.home.view.MyVideosFragment;
import in.drarerio.user.home.view.MyVideosFragment_MembersInjector;
import in.drarerio.user.interests.presenter.InterestsPresenter;
import in.drarerio.user.interests.presenter.InterestsPresenter_Factory;
import in.drarerio.user.interests.presenter.SetPrefsPresenter;
import in.drarerio.user.interests.presenter.SetPrefsPresenter_Factory;
import in.drarerio.user.interests.model.SetPrefsApi;
import in.drarerio.user.interests.view.EditInterestsActivity;
import in.drarerio.user.interests.view.EditInterestsActivity_MembersInjector;
import in.drarerio.user.interests.view.EditInterestsFragment;
import in.drarerio.user.interests.view.EditInterestsFragment_MembersInjector;
import in.drarerio.user.listing.presenter.ListingRepository;
import in.drarerio.user.listing.presenter.ListingRepository_Factory;
import in.drarerio.user.listing.view.FilterFragment;
import in.drarerio.user.listing.view.FilterFragmentMembersInjector;
import in.drarerio.user.listing.view.ListingActivity;
import in.drarerio.user.listing.view.ListingActivityMembersInjector;
import in.drarerio.user.listing.view.VideoListingFragment;
import in.drarerio.user.listing.view.VideoListingFragmentMembersInjector;
import in.drarerio.user.queryVideoWatch.view.AskDoctorsReleatedVideo;
import in.drarerio.user.queryVideoWatch.view.AskDoctorsReleatedVideoMembersInjector;
import in.drarerio.user.retrofit.AskDoctorService;
import in.drarerio.user.retrofit.BookAppointmentService;
import in.drarerio.user.retrofit.GetPreferences;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.retrofit.RxLogAction;
import in.drarerio.user.search.presenter.SearchPresenter;
import in.drarerio.user.search.presenter.SearchPresenter_Factory;
import in.drarerio.user.search.presenter.SearchPresenter_MembersInjector;
import in.drarerio.user.search.view.SearchActivity;
import in.drarerio.user.search.view.SearchActivity_MembersInjector;
import in.drarerio.user.splash.model.DigestsService;
import in.drarerio.user.splash.view.HelpScreenActivity;
import in.drarerio.user.splash.view.HelpScreenActivity_MembersInjector;
import in.drarerio.user.splash.view.SplashScreenActivity;
import in.drarerio.user.splash.view.SplashScreenMembersInjector;
import in.drarerio.user.watchVideo.presenter.VideoDetailObserver;
import in.drarerio.user.watchVideo.presenter.VideoDetailObserverFactory;
import in.drarerio.user.watchVideo.presenter.VideoListObserver;
import in.drarerio.user.watchVideo.presenter.VideoListObserverFactory;
import in.drarerio.user.watchVideo.presenter.VideoObserver;
import in.drarerio.user.watchVideo.presenter.VideoObserverFactory;
import in.drarerio.user.watchVideo.presenter.VideoSavePresenter;
import in.drarerio.user.watchVideo.presenter.VideoSavePresenterFactory;
import in.drarerio.user.watchVideo.model.RelatedVideosApi;
import in.drarerio.user.watchVideo.view.RelatedVideosFragment;
import in.drarerio.user.watchVideo.view.RelatedVideosFragment_MembersInjector;
import in.drarerio.user.watchVideo.view.VideoDiscriptionFragment;
import in.drarerio.user.watchVideo.view.VideoDiscriptionFragment_MembersInjector;
import in.drarerio.user.watchVideo.view.VideoTagsFragment;
import in.drarerio.user.watchVideo.view.VideoTagsFragment_MembersInjector;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;
import in.drarerio.user.watchVideo.view.WatchVideoActivity_MembersInjector;

import retrofit2.Retrofit;

/**
 * Implements each UiInjector method by delegating to one members injector. All fields are assigned
 * in initialize and nowhere else, so the graph stays fixed for the life of the instance.
 */
public final class AppComponentImpl implements UiInjector {
    /**
     * Fields typed MembersInjector fill the injected members of an object created elsewhere, such
     * as an Activity built by Android. Fields typed Provider hand out a value on each get() and
     * are passed into those injectors and into one another.
     */
    private MembersInjector<AskDoctorsFragment> askDoctorsFragmentMembersInjector;
    private MembersInjector<AskDoctorsReleatedVideo> askDoctorsReleatedVideoMembersInjector;
    private Provider<AskDoctorService> askDoctorServiceProvider;
    private Provider<AskDocPresenter> askDocPresenterProvider;
    private MembersInjector<BookAppointmentActivity> bookAppointmentActivityMembersInjector;
    private Provider<BookAppointmentService> bookAppointmentServiceProvider;
    private Provider<BookAppointmentPresenter> bookAppointmentPresenterProvider;
    private Provider<AppDataStore> appDataStoreProvider;
    private MembersInjector<CategoryAdapter> categoryAdapterMembersInjector;
    private Provider<CategoriesPresenter> categoriesPresenterProvider;
    private Provider<Context> contextProvider;
    private MembersInjector<DashboardFragment> dashboardFragmentMembersInjector;
    private Provider<DigestsService> digestsServiceProvider;
    private MembersInjector<DoctorProfileActivity> doctorProfileActivityMembersInjector;
    private MembersInjector<DoctorsVideosFragment> doctorsVideosFragmentMembersInjector;
    private Provider<DoctorProfilePresenter> doctorProfilePresenterProvider;
    /**
     * Holds the doctorProfile package's VideoPresenter, a different type from the home package's
     * VideoPresenter held by videoPresenterProvider, hence the fully qualified name.
     */
    private Provider<in.drarerio.user.doctorProfile.presenter.VideoPresenter> doctorVideoPresenterProvider;
    private MembersInjector<EditInterestsActivity> editInterestsActivityMembersInjector;
    private MembersInjector<EditInterestsFragment> editInterestsFragmentMembersInjector;
    private MembersInjector<FeedPresenter> feedPresenterMembersInjector;
    private Provider<FeedPresenter> feedPresenterProvider;
    private MembersInjector<FeedsTabStrip> feedsTabStripMembersInjector;
    private MembersInjector<FilterFragment> filterFragmentMembersInjector;
    private Provider<GetPreferences> getPreferencesProvider;
    private MembersInjector<GCMIntentService> gcmIntentServiceMembersInjector;
    private MembersInjector<HealthFeedFragment> healthFeedFragmentMembersInjector;
    private MembersInjector<HealthcastFragment> healthcastFragmentMembersInjector;
    private MembersInjector<HealthcastRelatedVideosFragment> healthcastRelatedVideosFragmentMembersInjector;
    private MembersInjector<HelpScreenActivity> helpScreenActivityMembersInjector;
    private MembersInjector<InterestGridAdapter> interestGridAdapterMembersInjector;
    private Provider<InterestsPresenter> interestsPresenterProvider;
    private MembersInjector<ListingActivity> listingActivityMembersInjector;
    private Provider<ListingRepository> listingRepositoryProvider;
    private MembersInjector<MyAppntsFragment> myAppntsFragmentMembersInjector;
    private MembersInjector<MyQueriesFragment> myQueriesFragmentMembersInjector;
    private MembersInjector<MyVideosFragment> myVideosFragmentMembersInjector;
    private Provider<PreferencesPresenter> preferencesPresenterProvider;
    private Provider<QuestionPresenter> questionPresenterProvider;
    private MembersInjector<QuestionPresenter> questionPresenterMembersInjector;
    private MembersInjector<RelatedVideosFragment> relatedVideosFragmentMembersInjector;
    private Provider<RelatedVideosApi> relatedVideosApiProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<RxApiHelper> rxApiHelperProvider;
    private Provider<RxLogAction> rxLogActionProvider;
    private MembersInjector<SearchActivity> searchActivityMembersInjector;
    private Provider<SearchPresenter> searchPresenterProvider;
    private MembersInjector<SearchPresenter> searchPresenterMembersInjector;
    private Provider<SetPrefsApi> setPrefsApiProvider;
    private Provider<ContentDatabase> contentDatabaseProvider;
    private Provider<SetPrefsPresenter> setPrefsPresenterProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private MembersInjector<SplashScreenActivity> splashScreenActivityMembersInjector;
    private Provider<UserProfilePresenter> userProfilePresenterProvider;
    private Provider<VideoListObserver> videoListObserverProvider;
    private Provider<VideoObserver> videoObserverProvider;
    private Provider<VideoDetailObserver> videoDetailObserverProvider;
    private Provider<VideoPresenter> videoPresenterProvider;
    private Provider<VideoSavePresenter> videoSavePresenterProvider;
    /**
     * Built by PreferencesHelperMembersInjector, whose only input here is the SharedPreferences
     * provider.
     */
    private MembersInjector<VideosPresenter> videosPresenterMembersInjector;
    private Provider<VideosPresenter> videosPresenterProvider;
    private MembersInjector<VideoDiscriptionFragment> videoDiscriptionFragmentMembersInjector;
    private MembersInjector<VideoListingFragment> videoListingFragmentMembersInjector;
    private Provider<VideoCountPresenter> videoCountPresenterProvider;
    private MembersInjector<VideoTagsFragment> videoTagsFragmentMembersInjector;
    private MembersInjector<WatchVideoActivity> watchVideoActivityMembersInjector;
    private MembersInjector<WatchHealthCastActivity> watchHealthCastActivityMembersInjector;
    private Provider<AppointmentPresenter> appointmentPresenterProvider;
    private Provider<CancelApptPresenter> cancelApptPresenterProvider;
    private Provider<CancelAppointment> cancelAppointmentProvider;

    /**
     * Private, so the only way in is Builder.build, which has already checked that the parent
     * component was set.
     */
    private AppComponentImpl(Builder builder) {
        // Checked only when the JVM runs with assertions enabled; otherwise a null builder fails
        // at the first builder.appModule read inside initialize.
        assert (builder != null);
        // initialize finishes before the instance is returned from build, so no inject call can
        // see an unassigned field.
        this.initialize(builder);
    }

    /**
     * Starting point for a component: call appModule(...) on the result and then build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each create call receives the current field values, so a provider has to be assigned before
     * any line that passes it on; moving a use above its assignment would hand null to that
     * factory. For example, contextProvider is set just before its first use by
     * SearchPresenter_MembersInjector.
     */
    private void initialize(final Builder builder) {
        // Bindings exposed by the parent component
        this.sharedPreferencesProvider = new Factory<SharedPreferences>() {
            // Read once when this Factory is created, so later changes to the builder do not reach
            // it; each get() calls the parent again and this wrapper adds no caching.
            private final AppComponent component = builder.appModule;

            @Override
            public SharedPreferences get() {
                // A null from the parent becomes a NullPointerException with this message at
                // injection time rather than a null field in the target.
                return Preconditions.checkNotNull(component.getSharedPreferences(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // ContentDatabase, AppDataStore and Retrofit follow the same forwarding pattern, so how
        // many instances exist depends on the parent component's getters.
        this.contentDatabaseProvider = new Factory<ContentDatabase>() {
            private final AppComponent component = builder.appModule;

            @Override
            public ContentDatabase get() {
                return Preconditions.checkNotNull(component.getContentDatabase(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.appDataStoreProvider = new Factory<AppDataStore>() {
            private final AppComponent component = builder.appModule;

            @Override
            public AppDataStore get() {
                return Preconditions.checkNotNull(component.getAppDataStore(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.retrofitProvider = new Factory<Retrofit>() {
            private final AppComponent component = builder.appModule;

            @Override
            public Retrofit get() {
                // All nine DoubleCheck-wrapped API service providers below take this forwarder
                // together with builder.moduleHolder; their single instance is per component, so
                // building a second component creates new services.
                return Preconditions.checkNotNull(component.getRetrofit(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // API services are created once and then reused
        this.digestsServiceProvider = dagger.internal.DoubleCheck.provider(DigestsServiceProvider.create(builder.moduleHolder, this.retrofitProvider));
        // SplashScreenActivity and HelpScreenActivity receive the same four dependencies, in
        // different parameter order, and share the one DigestsService built just above.
        this.splashScreenActivityMembersInjector = SplashScreenMembersInjector.create(this.sharedPreferencesProvider, this.contentDatabaseProvider, this.appDataStoreProvider, this.digestsServiceProvider);
        this.helpScreenActivityMembersInjector = HelpScreenActivity_MembersInjector.create(this.sharedPreferencesProvider, this.appDataStoreProvider, this.contentDatabaseProvider, this.digestsServiceProvider);
        // Assigned after the splash and help injectors because neither takes a Context, and before
        // the search presenter wiring, which is its first user.
        this.contextProvider = new Factory<Context>() {
            private final AppComponent component = builder.appModule;

            @Override
            public Context get() {
                return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // The injector is created first because SearchPresenter_Factory takes it as an argument
        // along with the Context provider.
        this.searchPresenterMembersInjector = SearchPresenter_MembersInjector.create(this.contextProvider, this.contentDatabaseProvider);
        this.searchPresenterProvider = SearchPresenter_Factory.create(this.searchPresenterMembersInjector, this.contextProvider);
        // RxApiHelper and RxLogAction are passed to many injectors below, so every target injected
        // by this component shares one instance of each.
        this.rxApiHelperProvider = dagger.internal.DoubleCheck.provider(RxApiHelperProvider.create(builder.moduleHolder, this.retrofitProvider));
        this.rxLogActionProvider = dagger.internal.DoubleCheck.provider(RxLogActionProvider.create(builder.moduleHolder, this.retrofitProvider));
        this.searchActivityMembersInjector = SearchActivity_MembersInjector.create(this.searchPresenterProvider, this.rxApiHelperProvider, this.rxLogActionProvider);
        // GCMIntentService gets the same DigestsService and RxLogAction instances as the screens,
        // through the shared DoubleCheck providers.
        this.gcmIntentServiceMembersInjector = GCMIntentServiceMembersInjector.create(this.digestsServiceProvider, this.rxLogActionProvider);
        this.questionPresenterMembersInjector = QuestionPresenterMembersInjector.create(this.contextProvider);
        // Same injector-then-provider order as the search presenter; MyQueriesFragment needs both
        // this provider and RxApiHelper.
        this.questionPresenterProvider = QuestionPresenterProvider.create(this.questionPresenterMembersInjector, this.contextProvider);
        this.myQueriesFragmentMembersInjector = MyQueriesFragment_MembersInjector.create(this.rxApiHelperProvider, this.questionPresenterProvider);
        // FeedPresenter's injector supplies Context and SharedPreferences; the provider built next
        // is consumed by HealthFeedFragment.
        this.feedPresenterMembersInjector = FeedPresenterMembersInjector.create(this.contextProvider, this.sharedPreferencesProvider);
        this.feedPresenterProvider = FeedPresenterProvider.create(this.feedPresenterMembersInjector, this.contextProvider);
        // The VideosPresenter pair is built through PreferencesHelperMembersInjector and
        // PreferencesHelperProvider, so its injected members come from SharedPreferences while the
        // provider itself also takes Context.
        this.videosPresenterMembersInjector = PreferencesHelperMembersInjector.create(this.sharedPreferencesProvider);
        this.videosPresenterProvider = PreferencesHelperProvider.create(this.videosPresenterMembersInjector, this.contextProvider);
        // MembersInjectors.noOp() is an injector that does nothing, used wherever a presenter has
        // no members to fill; such presenters here depend only on Context.
        this.preferencesPresenterProvider = PreferencesPresenterProvider.create(MembersInjectors.noOp(), this.contextProvider);
        this.getPreferencesProvider = dagger.internal.DoubleCheck.provider(GetPreferencesProvider.create(builder.moduleHolder, this.retrofitProvider));
        // HealthFeedFragment draws on six providers, so this line must stay after the
        // FeedPresenter, VideosPresenter, PreferencesPresenter and GetPreferences wiring.
        this.healthFeedFragmentMembersInjector = HealthFeedFragmentMembersInjector.create(this.sharedPreferencesProvider, this.rxApiHelperProvider, this.feedPresenterProvider, this.videosPresenterProvider, this.preferencesPresenterProvider, this.getPreferencesProvider);
        this.feedsTabStripMembersInjector = FeedsTabStripMembersInjector.create(this.sharedPreferencesProvider, this.rxLogActionProvider);
        // The CategoriesPresenter provider is shared by DashboardFragment and ListingActivity; it
        // is not wrapped in DoubleCheck, so this component adds no caching and any instance
        // sharing depends on the factory.
        this.categoriesPresenterProvider = CategoriesPresenter_Factory.create(MembersInjectors.noOp(), this.contextProvider);
        this.videoCountPresenterProvider = VideoCountPresenter_Factory.create(MembersInjectors.noOp(), this.contextProvider);
        // DashboardFragment also receives the ContentDatabase forwarder, so each injection asks
        // the parent component for a database.
        this.dashboardFragmentMembersInjector = DashboardFragmentMembersInjector.create(this.categoriesPresenterProvider, this.videoCountPresenterProvider, this.rxApiHelperProvider, this.contentDatabaseProvider);
        this.listingActivityMembersInjector = ListingActivityMembersInjector.create(this.categoriesPresenterProvider);
        this.videoListingFragmentMembersInjector = VideoListingFragmentMembersInjector.create(this.rxApiHelperProvider);
        // ListingRepository is used only by FilterFragment on the next line.
        this.listingRepositoryProvider = ListingRepository_Factory.create(MembersInjectors.noOp(), this.contextProvider);
        this.filterFragmentMembersInjector = FilterFragmentMembersInjector.create(this.sharedPreferencesProvider, this.listingRepositoryProvider);
        // HealthcastFragment reuses the VideosPresenter provider wired for HealthFeedFragment.
        this.healthcastFragmentMembersInjector = HealthcastFragmentMembersInjector.create(this.rxApiHelperProvider, this.videosPresenterProvider, this.sharedPreferencesProvider);
        this.videoPresenterProvider = VideoPresenterProvider.create(MembersInjectors.noOp(), this.contextProvider);
        this.myVideosFragmentMembersInjector = MyVideosFragment_MembersInjector.create(this.rxApiHelperProvider, this.videoPresenterProvider);
        // The profile presenter feeds DoctorProfileActivity and the doctorProfile VideoPresenter
        // feeds DoctorsVideosFragment, each alongside the shared RxApiHelper.
        this.doctorProfilePresenterProvider = DoctorProfilePresenterFactory.create(MembersInjectors.noOp(), this.contextProvider);
        this.doctorProfileActivityMembersInjector = DoctorProfileActivity_MembersInjector.create(this.doctorProfilePresenterProvider, this.rxApiHelperProvider);
        this.doctorVideoPresenterProvider = VideoPresenterFactory.create(MembersInjectors.noOp(), this.contextProvider);
        this.doctorsVideosFragmentMembersInjector = DoctorsVideosFragment_MembersInjector.create(this.doctorVideoPresenterProvider, this.rxApiHelperProvider);
        // BookAppointmentActivity combines two Context-only presenters, SharedPreferences and the
        // DoubleCheck-wrapped BookAppointmentService, so all four providers must be set before its
        // injector is created.
        this.bookAppointmentPresenterProvider = BookAppointmentPresenter_Factory.create(MembersInjectors.noOp(), this.contextProvider);
        this.userProfilePresenterProvider = UserProfilePresenterProvider.create(MembersInjectors.noOp(), this.contextProvider);
        this.bookAppointmentServiceProvider = dagger.internal.DoubleCheck.provider(BookAppointmentServiceProvider.create(builder.moduleHolder, this.retrofitProvider));
        this.bookAppointmentActivityMembersInjector = BookAppointmentActivity_MembersInjector.create(this.sharedPreferencesProvider, this.bookAppointmentPresenterProvider, this.userProfilePresenterProvider, this.bookAppointmentServiceProvider);
        // One VideoSavePresenter provider serves both WatchVideoActivity and
        // WatchHealthCastActivity, which are wired identically.
        this.videoSavePresenterProvider = VideoSavePresenterFactory.create(MembersInjectors.noOp(), this.contextProvider);
        this.watchVideoActivityMembersInjector = WatchVideoActivity_MembersInjector.create(this.videoSavePresenterProvider, this.rxApiHelperProvider);
        this.watchHealthCastActivityMembersInjector = WatchHealthCastActivity_MembersInjector.create(this.videoSavePresenterProvider, this.rxApiHelperProvider);
        this.askDocPresenterProvider = AskDocPresenter_Factory.create(MembersInjectors.noOp(), this.contextProvider);
        // AskDoctorsFragment combines the AskDocPresenter provider, SharedPreferences and the
        // DoubleCheck-wrapped AskDoctorService.
        this.askDoctorServiceProvider = dagger.internal.DoubleCheck.provider(AskDoctorServiceProvider.create(builder.moduleHolder, this.retrofitProvider));
        this.askDoctorsFragmentMembersInjector = AskDoctorsFragmentMembersInjector.create(this.sharedPreferencesProvider, this.askDocPresenterProvider, this.askDoctorServiceProvider);
        // EditInterestsFragment gets InterestsPresenter plus RxApiHelper and SharedPreferences.
        this.interestsPresenterProvider = InterestsPresenter_Factory.create(MembersInjectors.noOp(), this.contextProvider);
        this.editInterestsFragmentMembersInjector = EditInterestsFragment_MembersInjector.create(this.rxApiHelperProvider, this.sharedPreferencesProvider, this.interestsPresenterProvider);
        // VideoObserver and the DoubleCheck-wrapped RelatedVideosApi are reused by three
        // injectors: RelatedVideosFragment, AskDoctorsReleatedVideo and, at the end of this
        // method, HealthcastRelatedVideosFragment.
        this.videoObserverProvider = VideoObserverFactory.create(MembersInjectors.noOp(), this.contextProvider);
        this.relatedVideosApiProvider = dagger.internal.DoubleCheck.provider(RelatedVideosApiProvider.create(builder.moduleHolder, this.retrofitProvider));
        this.relatedVideosFragmentMembersInjector = RelatedVideosFragment_MembersInjector.create(this.videoObserverProvider, this.relatedVideosApiProvider);
        this.askDoctorsReleatedVideoMembersInjector = AskDoctorsReleatedVideoMembersInjector.create(this.videoObserverProvider, this.relatedVideosApiProvider);
        // SetPrefsApi is used by EditInterestsActivity, InterestGridAdapter and CategoryAdapter,
        // so all three share one instance.
        this.setPrefsApiProvider = dagger.internal.DoubleCheck.provider(SetPrefsApiProvider.create(builder.moduleHolder, this.retrofitProvider));
        this.setPrefsPresenterProvider = SetPrefsPresenter_Factory.create(MembersInjectors.noOp(), this.contextProvider);
        this.editInterestsActivityMembersInjector = EditInterestsActivity_MembersInjector.create(this.sharedPreferencesProvider, this.setPrefsApiProvider, this.setPrefsPresenterProvider);
        // VideoListObserver feeds VideoTagsFragment and VideoDetailObserver feeds
        // VideoDiscriptionFragment, each paired with RxApiHelper.
        this.videoListObserverProvider = VideoListObserverFactory.create(MembersInjectors.noOp(), this.contextProvider);
        this.videoTagsFragmentMembersInjector = VideoTagsFragment_MembersInjector.create(this.videoListObserverProvider, this.rxApiHelperProvider);
        this.videoDetailObserverProvider = VideoDetailObserverFactory.create(MembersInjectors.noOp(), this.contextProvider);
        this.videoDiscriptionFragmentMembersInjector = VideoDiscriptionFragment_MembersInjector.create(this.videoDetailObserverProvider, this.rxApiHelperProvider);
        // MyAppntsFragment needs two presenters, RxApiHelper and the DoubleCheck-wrapped
        // CancelAppointment service, and all four are assigned before its injector.
        this.appointmentPresenterProvider = AppointmentPresenter_Factory.create(MembersInjectors.noOp(), this.contextProvider);
        this.cancelApptPresenterProvider = CancelApptPresenter_Factory.create(MembersInjectors.noOp(), this.contextProvider);
        this.cancelAppointmentProvider = dagger.internal.DoubleCheck.provider(CancelAppointmentProvider.create(builder.moduleHolder, this.retrofitProvider));
        this.myAppntsFragmentMembersInjector = MyAppntsFragmentMembersInjector.create(this.rxApiHelperProvider, this.appointmentPresenterProvider, this.cancelApptPresenterProvider, this.cancelAppointmentProvider);
        // Adapters are injected like fragments: InterestGridAdapter takes only SetPrefsApi, while
        // CategoryAdapter also takes the SetPrefsPresenter provider.
        this.interestGridAdapterMembersInjector = InterestGridAdapter_MembersInjector.create(this.setPrefsApiProvider);
        this.categoryAdapterMembersInjector = CategoryAdapter_MembersInjector.create(this.setPrefsApiProvider, this.setPrefsPresenterProvider);
        // Last assignment; new wiring can be appended after it provided every provider it takes is
        // assigned above.
        this.healthcastRelatedVideosFragmentMembersInjector = HealthcastRelatedVideosFragment_MembersInjector.create(this.videoObserverProvider, this.relatedVideosApiProvider);
    }

    /**
     * Each inject method passes its target straight to the matching members injector, which sets
     * that object's injected fields, so call it before the target reads any of them.
     */
    @Override
    public void inject(final SplashScreenActivity splashScreenActivity) {
        this.splashScreenActivityMembersInjector.injectMembers(splashScreenActivity);
    }

    @Override
    public void inject(final HelpScreenActivity helpScreenActivity) {
        this.helpScreenActivityMembersInjector.injectMembers(helpScreenActivity);
    }

    @Override
    public void inject(final SearchActivity activity) {
        this.searchActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final GCMIntentService service) {
        this.gcmIntentServiceMembersInjector.injectMembers(service);
    }

    @Override
    public void inject(final MyQueriesFragment fragment) {
        this.myQueriesFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final HealthFeedFragment fragment) {
        this.healthFeedFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final FeedsTabStrip feedsTabStrip) {
        this.feedsTabStripMembersInjector.injectMembers(feedsTabStrip);
    }

    @Override
    public void inject(final DashboardFragment fragment) {
        this.dashboardFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final ListingActivity activity) {
        this.listingActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final VideoListingFragment fragment) {
        this.videoListingFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final FilterFragment fragment) {
        this.filterFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final HealthcastFragment fragment) {
        this.healthcastFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final MyVideosFragment fragment) {
        this.myVideosFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final DoctorProfileActivity activity) {
        this.doctorProfileActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final DoctorsVideosFragment fragment) {
        this.doctorsVideosFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final BookAppointmentActivity activity) {
        this.bookAppointmentActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final WatchVideoActivity activity) {
        this.watchVideoActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final WatchHealthCastActivity activity) {
        this.watchHealthCastActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final AskDoctorsFragment fragment) {
        this.askDoctorsFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final EditInterestsFragment fragment) {
        this.editInterestsFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final RelatedVideosFragment activity) {
        this.relatedVideosFragmentMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final AskDoctorsReleatedVideo activity) {
        this.askDoctorsReleatedVideoMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final EditInterestsActivity activity) {
        this.editInterestsActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(final VideoTagsFragment fragment) {
        this.videoTagsFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final VideoDiscriptionFragment fragment) {
        this.videoDiscriptionFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final MyAppntsFragment fragment) {
        this.myAppntsFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final InterestGridAdapter fragment) {
        this.interestGridAdapterMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final CategoryAdapter fragment) {
        this.categoryAdapterMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(final HealthcastRelatedVideosFragment fragment) {
        this.healthcastRelatedVideosFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Collects the parent component before construction. A Builder can be built more than once,
     * and later builds reuse the ApiServiceModule stored by the first, though each component gets
     * its own DoubleCheck wrappers.
     */
    public static final class Builder {
        private ApiServiceModule moduleHolder;
        /**
         * The parent AppComponent that every forwarding factory in initialize reads from.
         */
        private AppComponent appModule;

        private Builder() {
        }

        public UiInjector build() {
            // Only build assigns moduleHolder, so the first build always creates the
            // ApiServiceModule here.
            if (this.moduleHolder == null) {
                this.moduleHolder = new ApiServiceModule();
            }
            // The parent is mandatory because the SharedPreferences, ContentDatabase,
            // AppDataStore, Retrofit and Context forwarders all read from it, so build fails with
            // an IllegalStateException naming AppComponent.
            if (this.appModule == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        public Builder appModule(final AppComponent appModule) {
            // Rejects null at once with a NullPointerException, so the check in build only catches
            // a builder whose appModule was never called.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
