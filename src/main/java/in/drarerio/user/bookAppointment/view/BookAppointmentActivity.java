/*
 * Runs a five-page appointment booking flow in a pager: pick a clinic location, pick a day and
 * time slot, fill in patient details, confirm by OTP, then show a summary. Every step writes into
 * one shared Appointment object and moves the pager forward. onPageSelected shows or hides the
 * header rows for the chosen page and starts that page's loading work. Server data arrives through
 * Retrofit callbacks, and widget events arrive over EventBus, which is registered in onResume and
 * unregistered in onPause, so slot picks, profile picks and OTP text are handled only while the
 * activity is resumed. Booking goes through the injected BookAppointmentPresenter, whose result in
 * showBooked routes either to OTP entry or straight to the summary. A Google Plus client,
 * connected in onStart and disconnected in onStop, can fill the self profile from the signed-in
 * account.
 */
package in.drarerio.user.bookAppointment.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCBookForView;
import in.drarerio.user.Widgets.DCDoctorView;
import in.drarerio.user.Widgets.DCGenderView;
import in.drarerio.user.Widgets.DCProfileView;
import in.drarerio.user.Widgets.DCSlotsView;
import in.drarerio.user.Widgets.NonSwipableViewPager;
import in.drarerio.user.adapter.ClinicLocationAdapter;
import in.drarerio.user.adapter.UserProfileAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.bookAppointment.presenter.BookAppointmentPresenter;
import in.drarerio.user.bookAppointment.presenter.BookingDetailsPresenter;
import in.drarerio.user.bookAppointment.presenter.OtpPresenter;
import in.drarerio.user.bookAppointment.presenter.ResponsePresenter;
import in.drarerio.user.bookAppointment.presenter.SlotsPresenter;
import in.drarerio.user.event.AppointmentBookForEvent;
import in.drarerio.user.event.OtpHolder;
import in.drarerio.user.event.ProfileHolder;
import in.drarerio.user.event.ProfileCompleteEvent;
import in.drarerio.user.event.SlotHolder;
import in.drarerio.user.home.presenter.UserProfilePresenter;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.model.AppntBooked;
import in.drarerio.user.model.Appointment;
import in.drarerio.user.model.AppointmentSlotModel;
import in.drarerio.user.model.ClinicLocationObject;
import in.drarerio.user.model.UserProfile;
import in.drarerio.user.model.VerifyOtpResp;
import in.drarerio.user.retrofit.ApiHelper;
import in.drarerio.user.retrofit.BookAppointmentService;
import in.drarerio.user.retrofit.ResendOtpService;
import in.drarerio.user.retrofit.RetrofitClient;
import in.drarerio.user.retrofit.VerifyOTPService;
import in.drarerio.user.retrofit.model.SimpleResponse;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the view for five presenters, which get this reference in initViews. It is also the
 * Google API client's connection and failure listener, and the click listener for the sign-in
 * button on the details page.
 */
public class BookAppointmentActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, BookAppointmentView, BookingDetailsView, SlotsView, ResponseView, OtpView {

    @BindView(R.id.clinicNameTextView)TextView clinicNameTextView;
    /**
     * Assigned when the details page is built in createPages. It is hidden once a profile with a
     * linked provider is loaded or a Google profile is applied.
     */
    public Button signInButton;
    @BindView(R.id.dateTimeLayout)RelativeLayout dateTimeLayout;
    @BindView(R.id.detaileEntered)TextView  detaileEntered;
    @BindView(R.id.doctorView)DCDoctorView doctor;
    @BindView(R.id.editClinic)Button editClinic;

    @BindView(R.id.editSlots)Button editSlot;
    /**
     * progressBar and resendView belong to the OTP page and stay null until createPages inflates
     * it. The OTP wait, the timeout and resend code all toggle them as a pair: spinner visible
     * means the resend link is hidden.
     */
    ProgressBar progressBar;
    TextView resendView;
    /**
     * Back arrow on the date page. It is hidden when the shown date equals today, so the user
     * can't step before today with the arrows.
     */
    LinearLayout backArrow;
    /**
     * Overlay on the details page that catches taps and runs profile validation until a
     * ProfileCompleteEvent hides it.
     */
    View invisibleView;
    @BindView(R.id.locationSelectedLayout)RelativeLayout locLayout;
    @BindView(R.id.toolbar)Toolbar mToolbar;
    Button verifyButton;
    DCProfileView profileView;
    @BindView(R.id.slotSelected)TextView slotSelected;
    ProgressDialog signInProgressDialog;

    @BindView(R.id.userDetailsLayout)RelativeLayout userDetailsLayout;
    @BindView(R.id.viewPager)NonSwipableViewPager viewPager;
    TextView statusText;
    EditText otpEditText;
    @BindView(R.id.editDetails)Button editDetails;
    /**
     * Key returned by the booking response. It is sent with both verify and resend requests, and
     * it is cleared when verification reports status code 1.
     */
    String otpRequestKey;
    String otpCode;
    boolean otpPageShown;
    /**
     * Set only by a tap on the sign-in button. applyGoogleProfile saves the Google profile as the
     * self profile and signs out only when this is true.
     */
    boolean signInClicked;
    private TextView dayTextView;
    /**
     * Days between today and the date whose slots are shown. The arrows change it by one, and the
     * date picker sets it from the difference to the picked date. The SlotHolder handler adds it
     * to today to build appointment.date.
     */
    private int dayOffset;
    /**
     * Shown date as yyyyMMdd. It is sent as the date parameter of the slot request and is left out
     * of the request when empty.
     */
    String selectedDate;
    /**
     * The five page views, indexed by pager position. The adapter returns these same instances, so
     * a page keeps its widgets and typed text when it is removed and added again.
     */
    private List<View> pages;
    LayoutInflater inflater;

    private ArrayList<ClinicLocationObject> clinicLocations;
    /**
     * Slots per part of the day, keyed by display time. The LinkedHashMap keeps server order for
     * display. A repeated display time overwrites the earlier slot but keeps its original
     * position.
     */
    private LinkedHashMap<String, AppointmentSlotModel> morningSlots;
    private LinkedHashMap<String, AppointmentSlotModel> afternoonSlots;
    private LinkedHashMap<String, AppointmentSlotModel> eveningSlots;
    String doctorName;
    String selectedSlotText;
    /**
     * Request body for the booking, filled step by step: doctor and location from the intent or
     * list, date and time from the slot, and the profile from the details page.
     */
    public Appointment appointment;
    /**
     * Empty until a booking succeeds. OTP success confirms the appointment locally and moves to
     * the summary only when this is non-empty.
     */
    String appointmentId;

    LinearLayout  retryLayout;
    View locationPage;
    View dateTimePage;
    View otpPage;
    com.google.gson.Gson gson;
    /**
     * profilesDigest is the stored digest of the last synced profile list, and newProfilesDigest
     * is the latest one stored elsewhere. A difference between them triggers
     * syncProfilesFromServer.
     */
    String clinicName,userId,profilesDigest,newProfilesDigest;

    private Context context;
    GoogleApiClient googleApiClient;
    /* A flag indicating that a PendingIntent is in progress and prevents
       * us from starting further intents.
       */
    private boolean resolving;
    /**
     * Last connection failure that can be resolved. resolveSignInError starts its resolution.
     */
    private ConnectionResult connectionResult;
    /**
     * True from a sign-in tap until connection or a cancelled resolution. While it is set,
     * onConnectionFailed resolves a failure at once instead of only storing it.
     */
    private boolean signInRequested;
    GoogleApiAvailability googleApiAvailability;
    /**
     * Request code for the Play services error dialog. It stays 0 unless onActivityResult handles
     * request 0, which writes 0 again.
     */
    private int errorRequestCode;
    public UserProfile userProfile;
    private ProgressDialog progressDialog;
    Button bookButton;
    /**
     * Becomes true when the summary page is selected. After that, back and up finish the activity
     * without asking.
     */
    boolean bookingComplete;

    BookingDetailsPresenter locationPresenter;
    @Inject UserProfilePresenter profileRepository;
    @Inject BookAppointmentPresenter appointmentPresenter;
    SlotsPresenter slotPresenter;
    ResponsePresenter userDetailsPresenter;
    OtpPresenter otpPresenter;

    @Inject BookAppointmentService bookAppointmentService;
    @Inject SharedPreferences preferences;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Field defaults are set before any view work, so the callbacks fired during initViews
        // (page changes, the profile sync) see empty strings and empty maps rather than nulls.
        super.onCreate(savedInstanceState);

        selectedDate = "";
        signInClicked = false;
        bookingComplete = false;
        otpPageShown = false;
        otpRequestKey = "";
        otpCode = "";
        dayOffset = 0;
        clinicLocations = new ArrayList<>();
        morningSlots = new LinkedHashMap<>();
        afternoonSlots = new LinkedHashMap<>();
        eveningSlots = new LinkedHashMap<>();
        doctorName = "";
        selectedSlotText = "";
        appointment = new Appointment();
        appointmentId = "";
        gson = new com.google.gson.Gson();
        profilesDigest = "";
        userId = "";

        locationPresenter = new BookingDetailsPresenter();
        slotPresenter = new SlotsPresenter();
        userDetailsPresenter = new ResponsePresenter();
        otpPresenter = new OtpPresenter();

        // The client is only built here. It connects in onStart, which runs after onCreate
        // returns.
        buildGoogleClient();
        googleApiAvailability = GoogleApiAvailability.getInstance();
        // The layout must be set before ButterKnife.bind, and injection must come before
        // initViews, because initViews reads appointmentPresenter, profileRepository and
        // preferences.
        setContentView(R.layout.activity_book_appointment);
        ButterKnife.bind(this);
        injectDependencies();
        initViews();
    }

    private void injectDependencies() {
        ((AppController)getApplication()).getAppComponent().inject(this);
    }

    /**
     * Wires the toolbar, presenters, header views and edit buttons, then reads the intent extras
     * and chooses the first page. Without a doctorLocation extra it loads locations on page 0;
     * with one it shows the clinic header and jumps to the slot page.
     */
    private void initViews() {
        setSupportActionBar(mToolbar);
        context = this;
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_blue);


        Date day = new Date();
        userId = AppConstants.getUserId(context);

        // Each presenter reports back through the view reference set here, so these assignments
        // must come before any presenter call.
        appointmentPresenter.view = this;
        slotPresenter.view = this;
        locationPresenter.view = this;
        userDetailsPresenter.view = this;
        otpPresenter.view = this;

        // The self profile starts with only the version literal and the user ids.
        // loadSavedProfile, a Google sign-in or a ProfileHolder event later replaces or fills it.
        userProfile = new UserProfile("47", AppConstants.getUserIdParam(context), userId);


        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
        // Defaults the slot date to today in yyyyMMdd, so the first slot request always carries a
        // date parameter.
        selectedDate = format1.format(day);


        TextView toolBarTitle = (TextView) ButterKnife.findById(mToolbar,R.id.toolbar_title);
        toolBarTitle.setText("Book Appointment");
        toolBarTitle.setTypeface(typeface);

        clinicNameTextView.setTypeface(typeface);
        detaileEntered.setTypeface(typeface);
        slotSelected.setTypeface(typeface);

        inflater = LayoutInflater.from(this);

        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);


        // The three edit buttons jump back to pages 0, 1 and 2. onPageSelected then reloads that
        // page's data and resets which header rows are visible.
        editClinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
                AnalyticsUtil.sendEvent("AppointmentBooking","Click","EditClinic",1L);
            }
        });

        editSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
                AnalyticsUtil.sendEvent("AppointmentBooking","Click","EditTime",1L);
            }
        });

        editDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });

        Intent intent = getIntent();
        // A missing doctorID extra becomes 0, which is then used in every doctor-based request
        // URL.
        appointment.doctorId = intent.getIntExtra("doctorID",0);
        appointment.version = "47";
        appointment.userID = userId;
        appointment.deviceID = AppConstants.getAndroidId(context);
        doctorName = intent.getStringExtra("doctorName");
        String doctorTmb = intent.getStringExtra("doctorTmb");
        // -1 marks "no clinic chosen yet" and decides the start page below.
        appointment.hospitalLocationId = intent.getIntExtra("doctorLocation",-1);
        clinicName =intent.getStringExtra("clinicNameArea");

        if(clinicName!=null)
        clinicNameTextView.setText(clinicName);

        doctor.setTypeface(typeface);
        // Any failure while filling the doctor widget is ignored, so the screen still opens
        // without the doctor header.
        try {
            doctor.setDoctor(doctorName,doctorTmb,appointment.doctorId);
        } catch (Exception e) {
        }

        doctor.anchorLayout.setBackgroundColor(Color.TRANSPARENT);

        profilesDigest = preferences.getString("ProfilesDigest","");
        newProfilesDigest = preferences.getString("newProfilesDigest","");
        // Syncs only when a new digest is stored and differs from the last synced one. For
        // example, an empty new digest never syncs, and equal digests skip the request.
        if(!newProfilesDigest .equals("") && !newProfilesDigest.equals(profilesDigest))syncProfilesFromServer();

        setupViewPager();


        // Jumping from item 0 to 1 fires onPageSelected(1), which shows the clinic name and
        // fetches slots for the preset location.
        if(appointment.hospitalLocationId==-1)
            loadLocations();
        else {
            locLayout.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(1);
        }

    }

    /**
     * Replaces the local profile table with the server's profiles for this user. Nothing is
     * requested when the appointment has no user id.
     */
    private void syncProfilesFromServer() {
        if(appointment.userID==null || appointment.userID.equals("")) return;
        // The device id and the user-id parameter string from AppConstants are appended as given.
        String serviceUrl = "https://clinic-booking.example/health_records/get_uprofiles?v=47&device_id="+ AppConstants.getAndroidId(context)+
                AppConstants.getUserIdParam(context);

        ApiHelper apiService = RetrofitClient.getClient().create(ApiHelper.class);
        Call<JsonObject> call = apiService.makeRequest(serviceUrl);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A non-2xx response has a null body in Retrofit, so this line throws into the
                    // outer catch. In that case the digest is not saved and the sync runs again
                    // next time.
                    JSONObject object = new JSONObject(response.body().toString());

                    if(object.getBoolean(UserProfile.STATUS)){
                        progressDialog.dismiss();
                        JSONObject profilesJson = object.getJSONObject(UserProfile.PROFILES);
                        Iterator<String> keys = profilesJson.keys();

                        // The table is cleared before inserting, so profiles removed on the server
                        // also disappear locally. An empty profiles object leaves the table empty.
                        profileRepository.clearProfiles();

                        while( keys.hasNext() ) {
                            String key = keys.next();

                            try {
                                // Every profile key is parsed into its own UserProfile object,
                                // which is then serialized; the activity's current profile is left
                                // untouched. A profile missing any field, or
                                // with a non-numeric ppid, is skipped and the loop continues.
                                UserProfile userProfile = new UserProfile("47", AppConstants.getUserIdParam(context), userId);
                                JSONObject profileJson = profilesJson.getJSONObject(key);
                                userProfile.firstName = profileJson.getString(UserProfile.FIRST_NAME);
                                userProfile.lastName = profileJson.getString(UserProfile.LAST_NAME);
                                userProfile.email = profileJson.getString(UserProfile.EMAIL);
                                userProfile.mobileNumber = profileJson.getString(UserProfile.MOBILE_NUMBER);
                                userProfile.gender = profileJson.getString(UserProfile.GENDER);
                                userProfile.dateOfBirth = profileJson.getString(UserProfile.DATE_OF_BIRTH);
                                userProfile.ppid = profileJson.getString(UserProfile.PPID);
                                // Relation is lowercased before storing, so later comparisons with
                                // relation constants don't depend on the server's case.
                                userProfile.relation = profileJson.getString(UserProfile.RELATION).toLowerCase();
                                userProfile.provider = profileJson.getString(UserProfile.PROVIDER);
                                userProfile.providerExists = profileJson.getBoolean(UserProfile.PROVIDER_EXISTS);
                                userProfile.providerId = profileJson.getString(UserProfile.PROVIDER_ID);
                                userProfile.selected = false;
                                userProfile.providerLink = profileJson.getString(UserProfile.PROVIDER_LINK);

                                // Rows are keyed by the numeric ppid. A ppid such as "12" is
                                // stored as 12, while a non-numeric one throws and only that
                                // profile is skipped.
                                profileRepository.insertRecord(Integer.parseInt(userProfile.ppid),appointment.userID, userProfile.relation,gson.toJson(userProfile));

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    }else{
                        progressDialog.dismiss();
                    }
                    // The digest is saved after any parsed response, including one whose status is
                    // false, so the same digest does not trigger another sync.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("ProfilesDigest",newProfilesDigest);
                    editor.commit();

                }catch (Exception ex){
                    ex.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so widget events are not delivered while the
        // activity is paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow uses the same cancel confirmation as the back key.
            case android.R.id.home:

                confirmCancel();
                break;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Pages must be created before the adapter, because every adapter method indexes into pages.
     */
    private void setupViewPager() {
        createPages();
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {

                // The page views themselves serve as the adapter's keys, so identity comparison is
                // enough.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view. instantiateItem re-attaches the same instance, so typed
                // input on a page survives paging away and back.
                container.removeView(pages.get(position));

            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "title";
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));

                return pages.get(position);
            }

        };
        viewPager.setAdapter(adapter);

        viewPager.setScrollDurationFactor(5);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {

                    case 0:

                        locLayout.setVisibility(View.GONE);
                        dateTimeLayout.setVisibility(View.GONE);
                        userDetailsLayout.setVisibility(View.GONE);
                        clinicNameTextView.setVisibility(View.GONE);
                        // Uses the cached list when it has entries and fetches only when it is
                        // empty.
                        loadLocations();
                        break;

                    case 1:
                        locLayout.setVisibility(View.VISIBLE);
                        dateTimeLayout.setVisibility(View.GONE);
                        userDetailsLayout.setVisibility(View.GONE);
                        clinicNameTextView.setText(clinicName);
                        clinicNameTextView.setVisibility(View.VISIBLE);
                        // Slots are fetched again every time page 1 is selected, using the current
                        // location id and selectedDate.
                        fetchSlots();
                        break;

                    case 2:
                        locLayout.setVisibility(View.VISIBLE);
                        dateTimeLayout.setVisibility(View.VISIBLE);
                        userDetailsLayout.setVisibility(View.GONE);
                        clinicNameTextView.setVisibility(View.VISIBLE);
                        loadSavedProfile();
                        break;

                    case 3:
                        // Reads appointment.userProfile, so a profile must have been added through
                        // addProfile before the pager reaches page 3. The Book button and
                        // showBooked both do that.
                        detaileEntered.setText(appointment.userProfile.firstName + " " + appointment.userProfile.lastName);
                        otpPage.setVisibility(View.VISIBLE);
                        locLayout.setVisibility(View.VISIBLE);
                        dateTimeLayout.setVisibility(View.VISIBLE);
                        userDetailsLayout.setVisibility(View.VISIBLE);
                        clinicNameTextView.setVisibility(View.VISIBLE);
                        // Starts the OTP wait and locks the three edit buttons. Nothing in this
                        // class enables those buttons again.
                        showOtpWait();
                        disableEditButtons();

                        break;

                    case 4:
                        progressDialog.dismiss();
                        userDetailsLayout.setVisibility(View.GONE);
                        dateTimeLayout.setVisibility(View.GONE);
                        locLayout.setVisibility(View.GONE);
                        clinicNameTextView.setVisibility(View.GONE);
                        doctor.setVisibility(View.GONE);
                        // Marks the booking as done so back and up leave without the cancel
                        // dialog. Then the summary is filled from the header views.
                        bookingComplete = true;
                        fillBookingSummary(pages.get(position));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Shows the spinner, hides resend and starts the manual-entry timeout. The try block keeps a
     * failure on these views from stopping the timer.
     */
    private void showOtpWait() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            resendView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduleOtpTimeout();
    }

    /**
     * After 15000 ms, unlocks the OTP field for numeric typing and shows the resend link. Each
     * call posts its own runnable, and none of them is cancelled.
     */
    private void scheduleOtpTimeout() {
        Handler otpHandler = new Handler();
        otpHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                resendView.setVisibility(View.VISIBLE);
                otpEditText.setEnabled(true);
                otpEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                otpEditText.setFocusableInTouchMode(true);
                statusText.setText("OTP reading failed, please enter manually");
            }
        },15000);
    }


    // Pages: 0 location, 1 date and time, 2 user details, 3 OTP, 4 booked
    private void createPages() {
        pages = new ArrayList<>();
        // Builds all five pages once, in order. Each branch also stores the widgets that later
        // methods reach through fields.
        for(int i=0;i<5;i++){
        View layout=null;

        if(i==0) {
            layout= inflater.inflate(R.layout.layout_select_loc_view, null);
            locationPage = layout;
        }

        else if(i==1)
        {
            layout= inflater.inflate(R.layout.layout_select_date_time, null);
            dateTimePage = layout;
            // The day label shows the server's showing_date text and opens the date picker when
            // tapped.
            dayTextView = (TextView) ButterKnife.findById(layout, R.id.daystextView);
            dayTextView.setTypeface(typeface);
            dayTextView.setTextSize(16);

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            backArrow = (LinearLayout) ButterKnife.findById(layout, R.id.backArrow);

            // dayOffset is 0 here, so the back arrow starts hidden. fetchSlots later sets its
            // visibility from selectedDate.
            if(dayOffset<1){
                backArrow.setVisibility(View.GONE);
            }

            LinearLayout forward = (LinearLayout) ButterKnife.findById(layout, R.id.nextArrow);

            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The arrows only change the offset; refreshSlots with an empty argument turns
                    // it into selectedDate and fetches.
                    dayOffset = dayOffset - 1;
                    refreshSlots("");
                }
            });
            forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dayOffset = dayOffset + 1;
                    refreshSlots("");
                }
            });

            // The picker gives a 0-based month, so 1 is added, and month and day are padded to two
            // digits. For example, picker month 2 and day 5 become "03" and "05", which gives year
            // + "0305".
            final DatePickerDialog datePickerDialog = new DatePickerDialog(context,R.style.datePickerTheme,new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    String monthWithZero;
                    String dayWithZero;

                    month = month + 1;

                    if ((month > 0) && (month < 10)) {
                        monthWithZero = "0" + "" + month;
                    } else {
                        monthWithZero = "" + month;
                    }

                    if ((day > 0) && (day <= 9)) {
                        dayWithZero = "0" + "" + day;
                    } else {
                        dayWithZero = "" + day;
                    }

                    String currentDate = "" + year + monthWithZero + dayWithZero; // dateformat should be yyyyMMdd

                    Date today = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                    try {
                        Date newday = dateFormat.parse(currentDate);
                        LocalDate firstDate = new LocalDate(today);
                        LocalDate secondDate = new LocalDate(newday);
                        // Offset is counted in whole days from today to the picked day, so picking
                        // tomorrow gives 1. selectedDate is set here directly, so refreshSlots
                        // gets a non-empty argument and skips its own recomputation.
                        Days days = Days.daysBetween(firstDate, secondDate);
                        dayOffset = days.getDays();
                        selectedDate = currentDate;
                        refreshSlots(currentDate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            },year,month,day);

            // Dates before today can't be picked, so the offset from the picker is never negative.
            datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());

            dayTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    datePickerDialog.show();

                }
            });


            if (morningSlots.size() > 0 && afternoonSlots.size() > 0 && eveningSlots.size() > 0) {
                fetchSlots();
            }
        }

        else if(i==2) {
            // Details page. The Book button stays disabled and covered by the invisible overlay
            // until the profile view reports a valid profile.
            layout= inflater.inflate(R.layout.layout_user_details, null);
            invisibleView = ButterKnife.findById(layout, R.id.invisible);

            // Taps here run profile validation. The view is hidden once a ProfileCompleteEvent event
            // arrives.
            invisibleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    profileView.saveProfile();
                }
            });

            Button next = (Button) ButterKnife.findById(layout, R.id.nextBut);
            signInButton = (Button)ButterKnife.findById(layout, R.id.sign_in_button);
            signInButton.setTypeface(typeface, Typeface.BOLD);
            // Handled by the activity's onClick, which starts Google sign-in.
            signInButton.setOnClickListener(this);

            signInProgressDialog = new ProgressDialog(this);
            signInProgressDialog.setMessage("Signing in....");
            profileView = (DCProfileView) ButterKnife.findById(layout, R.id.profileView);
            profileView.setTypeface(typeface);
            next.setText("Book");
            next.setTypeface(typeface);
            bookButton = next;

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Books only when saveProfile returns true. The current userProfile is
                    // attached first so the request carries it, then a non-cancelable loading
                    // dialog blocks input until hideLoading, showError or page 4 dismisses it.
                    if(profileView.saveProfile()){
                        appointment.addProfile(userProfile);
                        appointmentPresenter.bookAppointment(appointment);
                        try {
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            // The dialog's content is replaced only after show, with the shared
                            // loading layout. The try block keeps a window failure from breaking
                            // the click.
                            progressDialog.setContentView(R.layout.dialog_filter_fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            });
        }

        else if(i==3) {
            // OTP page. The field starts disabled with no input type, so only the OtpHolder event
            // can fill it until the 15 second timeout unlocks manual entry.
            layout= inflater.inflate(R.layout.layout_enter_otp, null);
            otpPage = layout;
            otpPageShown = true;
            progressBar = (ProgressBar)ButterKnife.findById(layout,R.id.progress);
            TextView lable = (TextView) ButterKnife.findById(layout, R.id.lable);
            statusText = (TextView)ButterKnife.findById(layout,R.id.statusMessage);
            statusText.setTypeface(typeface);
            otpEditText = (EditText)ButterKnife.findById(layout,R.id.otpEditText);
            otpEditText.setTypeface(typeface);
            otpEditText.setEnabled(false);
            otpEditText.setInputType(InputType.TYPE_NULL);
            otpEditText.setFocusableInTouchMode(false);

            otpEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {


                    // Verify is enabled only at exactly 6 characters. For example, 5 or 7
                    // characters grey it out again.
                    if(otpEditText.getText().toString().length()==6){
                        verifyButton.setBackgroundColor(Color.parseColor(AppConstants.THEME_COLOR));
                        verifyButton.setTextColor(Color.parseColor("#ffffff"));
                        verifyButton.setEnabled(true);
                    }else{
                        verifyButton.setBackgroundColor(Color.parseColor("#aaaaaa"));
                        verifyButton.setTextColor(Color.parseColor("#000000"));
                        verifyButton.setEnabled(false);
                    }
                }
            });

            resendView = (TextView)ButterKnife.findById(layout,R.id.resend);
            // Relocks the field, restarts the timer and asks for a new code with the same request
            // key. The resend response is not inspected.
            resendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        otpEditText.setEnabled(false);
                        otpEditText.setInputType(InputType.TYPE_NULL);
                        otpEditText.setFocusableInTouchMode(false);
                        progressBar.setVisibility(View.VISIBLE);
                        resendView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    scheduleOtpTimeout();
                    Retrofit retrofit = RetrofitClient.getClient();
                    ResendOtpService resendOtpService = retrofit.create(ResendOtpService.class);

                    Call<SimpleResponse> call = resendOtpService.resend(otpRequestKey);
                    call.enqueue(new Callback<SimpleResponse>() {
                        @Override
                        public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {

                        }

                        @Override
                        public void onFailure(Call<SimpleResponse> call, Throwable t) {

                        }
                    });
                }
            });

            resendView.setText(Html.fromHtml("<b><u>Resend</u></b>"));
            resendView.setTypeface(typeface);
            lable.setText("Enter OTP");
            lable.setTypeface(typeface);

            verifyButton = (Button) ButterKnife.findById(layout, R.id.nextBut);
            verifyButton.setText("Verify");

            verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Verification runs only for a 6 character code. The typed text replaces any
                    // code taken from an OtpHolder event.
                    if(!(otpEditText.getText().toString().length()==6)){
                        Toast.makeText(context,"Enter 6 digits OTP", Toast.LENGTH_LONG).show();
                    }else {
                        otpCode = otpEditText.getText().toString();
                        verifyOtp();
                        try {
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            progressDialog.setContentView(R.layout.dialog_filter_fragment);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }
            });
            verifyButton.setTypeface(typeface);

        }

        else if(i==4){
            // Summary page. Its texts are filled in fillBookingSummary when page 4 is selected.
            layout = inflater.inflate(R.layout.layout_booked, null);
            TextView lable = (TextView) ButterKnife.findById(layout, R.id.lable);
            lable.setText(Html.fromHtml("<b>Booked Successfully</b>"));
            lable.setTypeface(typeface);

            TextView nameBOoked = (TextView) ButterKnife.findById(layout, R.id.nameBooked);
            nameBOoked.setTypeface(typeface);

            TextView doctorBooked = (TextView) ButterKnife.findById(layout, R.id.doctorNameBooked);
            doctorBooked.setTypeface(typeface);
            TextView locationBooked = (TextView) ButterKnife.findById(layout, R.id.clinicNameBooked);
            locationBooked.setTypeface(typeface);
            TextView timeBooked = (TextView) ButterKnife.findById(layout, R.id.dateTimeBooked);
            timeBooked.setTypeface(typeface);

            TextView appointments = (TextView) ButterKnife.findById(layout, R.id.appointments);
            appointments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent accountIntent = new Intent(context, BaseActivity.class);
                    accountIntent.putExtra("toMyAppnts", true);
                    // Clearing the task starts BaseActivity fresh on its appointments list, so
                    // back does not return to this finished booking.
                    accountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(accountIntent);
                }
            });
        }

        // Pages are added in loop order, so list index and pager position match.
        pages.add(layout);

        }
    }

    /**
     * Locks the header edit buttons, so the flow can't go back to change clinic, time or details
     * once the OTP page is reached.
     */
    private void disableEditButtons() {
        editSlot.setEnabled(false);
        editDetails.setEnabled(false);
        editClinic.setEnabled(false);
    }


    /**
     * Loads slots for the doctor on selectedDate and fills the date page. The response has a state
     * flag, a showing_date label and time_slots keyed by location id, each holding morning,
     * afternoon and evening arrays or a no_slots flag with a reason.
     */
    private void fetchSlots() {

        try {
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.dialog_filter_fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "https://clinic-booking.example/appointments/fetch_slots?did=" + appointment.doctorId;
        // For example, doctor 9 with selectedDate "YYYYMMDD" gives
        // ".../fetch_slots?did=9&date=YYYYMMDD". An empty date leaves the date parameter out.
        if(!selectedDate.equals("")) url = url+"&date="+selectedDate;

        ApiHelper apiService = RetrofitClient.getClient().create(ApiHelper.class);
        Call<JsonObject> call = apiService.makeRequest(url);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    progressDialog.dismiss();
                    // A null body throws here. The dialog has already been dismissed and the outer
                    // catch only logs, so the page stays as it was.
                    JSONObject object = new JSONObject(response.body().toString());
                    progressDialog.dismiss();
                    if(object.getBoolean("state")){
                        dayTextView.setVisibility(View.VISIBLE);
                        dayTextView.setText(object.getString("showing_date"));
                        JSONObject slotsJson = object.getJSONObject("time_slots");
                        TextView noSlotsTextView = (TextView) ButterKnife.findById(dateTimePage,R.id.noSlotsTextView);
                        noSlotsTextView.setTypeface(typeface);
                        boolean noSlots = false;
                        String noSlotsReason  = "";
                        try {
                            // The no-slot flag is read first from this location's entry and then
                            // from time_slots itself. If neither holds it, noSlots stays false and
                            // the branch below reads this location's arrays.
                            JSONObject locationSlots = object.getJSONObject("time_slots").getJSONObject(""+appointment.hospitalLocationId);
                            noSlots = locationSlots.getBoolean("no_slots");
                            noSlotsReason = locationSlots.getString("no_slots_reason");

                        } catch (Exception ex) {
                            try {
                                noSlots = slotsJson.getBoolean("no_slots");
                                noSlotsReason = slotsJson.getString("no_slots_reason");
                            } catch (Exception e) {
                                noSlotsReason = "No slots avaliable for the selected day";
                            }
                        }


                        DCSlotsView morningSlotsView = (DCSlotsView) ButterKnife.findById(dateTimePage,R.id.morningSlots);
                        DCSlotsView afternoonSlotsView = (DCSlotsView) ButterKnife.findById(dateTimePage,R.id.noonlots);
                        DCSlotsView eveningSlotsView = (DCSlotsView) ButterKnife.findById(dateTimePage,R.id.eveSlots);

                        if(noSlots){
                            noSlotsTextView.setText(noSlotsReason);
                            noSlotsTextView.setVisibility(View.VISIBLE);
                            morningSlotsView.setVisibility(View.GONE);
                            afternoonSlotsView.setVisibility(View.GONE);
                            eveningSlotsView.setVisibility(View.GONE);
                        }
                        else {
                            JSONObject slotsForLocation = object.getJSONObject("time_slots").getJSONObject("" + appointment.hospitalLocationId);
                            noSlotsTextView.setVisibility(View.GONE);
                            JSONArray morning = slotsForLocation.getJSONArray(AppointmentSlotModel.MORNING_SLOT);
                            // Each map is cleared before it is filled, so slots from a previously
                            // shown day never mix with the new day's slots.
                            morningSlots.clear();
                            for (int i = 0; i < morning.length(); i++) {
                                JSONObject object1 = morning.getJSONObject(i);
                                String dispTime = object1.getString(AppointmentSlotModel.KEY_DISP_TIME);
                                // Each slot carries the doctor and location ids, display and send
                                // times, availability with its reason, the charges, and which part
                                // of the day it belongs to.
                                AppointmentSlotModel slot = new AppointmentSlotModel("" + appointment.doctorId, "" + appointment.hospitalLocationId, object1.getString(AppointmentSlotModel.KEY_DISP_TIME), object1.getString(AppointmentSlotModel.KEY_SEND_TIME), object1.getBoolean(AppointmentSlotModel.KEY_AVAILABLE), object1.getString(AppointmentSlotModel.KEY_UNAVAILABILITY_REASON), object1.getString(AppointmentSlotModel.KEY_CHARGES), AppointmentSlotModel.MORNING_SLOT);
                                morningSlots.put(dispTime, slot);
                            }
                            JSONArray afternoon = slotsForLocation.getJSONArray(AppointmentSlotModel.AFTERNOON_SLOT);
                            afternoonSlots.clear();
                            for (int i = 0; i < afternoon.length(); i++) {
                                JSONObject object2 = afternoon.getJSONObject(i);
                                String dispTime = object2.getString(AppointmentSlotModel.KEY_DISP_TIME);
                                AppointmentSlotModel slot = new AppointmentSlotModel("" + appointment.doctorId, "" + appointment.hospitalLocationId, object2.getString(AppointmentSlotModel.KEY_DISP_TIME), object2.getString(AppointmentSlotModel.KEY_SEND_TIME), object2.getBoolean(AppointmentSlotModel.KEY_AVAILABLE), object2.getString(AppointmentSlotModel.KEY_UNAVAILABILITY_REASON), object2.getString(AppointmentSlotModel.KEY_CHARGES), AppointmentSlotModel.AFTERNOON_SLOT);
                                afternoonSlots.put(dispTime, slot);
                            }
                            JSONArray evening = slotsForLocation.getJSONArray(AppointmentSlotModel.EVENING_SLOT);
                            eveningSlots.clear();
                            for (int i = 0; i < evening.length(); i++) {
                                JSONObject object3 = evening.getJSONObject(i);
                                String dispTime = object3.getString(AppointmentSlotModel.KEY_DISP_TIME);
                                AppointmentSlotModel slot = new AppointmentSlotModel("" + appointment.doctorId, "" + appointment.hospitalLocationId, object3.getString(AppointmentSlotModel.KEY_DISP_TIME), object3.getString(AppointmentSlotModel.KEY_SEND_TIME), object3.getBoolean(AppointmentSlotModel.KEY_AVAILABLE), object3.getString(AppointmentSlotModel.KEY_UNAVAILABILITY_REASON), object3.getString(AppointmentSlotModel.KEY_CHARGES), AppointmentSlotModel.EVENING_SLOT);
                                eveningSlots.put(dispTime, slot);
                            }
                            RelativeLayout slotsLayout = (RelativeLayout) ButterKnife.findById(dateTimePage,R.id.fullLayout);
                            // The slot area is made visible again here, after showSlotsError may
                            // have hidden it.
                            slotsLayout.setVisibility(View.VISIBLE);

                            // A part of the day with no slots is hidden rather than shown empty.
                            if(morningSlots.size()>0) {

                                morningSlotsView.setVisibility(View.VISIBLE);
                                morningSlotsView.setSlots("Morning",morningSlots,typeface);

                            }else {
                                morningSlotsView.setVisibility(View.GONE);
                            }
                            if(afternoonSlots.size()>0) {
                                afternoonSlotsView.setVisibility(View.VISIBLE);
                                afternoonSlotsView.setSlots("Afternoon",afternoonSlots,typeface);

                            }else {
                                afternoonSlotsView.setVisibility(View.GONE);
                            }
                            if(eveningSlots.size()>0) {
                                eveningSlotsView.setVisibility(View.VISIBLE);
                                eveningSlotsView.setSlots("Evening",eveningSlots ,typeface);

                            }else {
                                eveningSlotsView.setVisibility(View.GONE);
                            }
                        }

                        Date day = new Date();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        String currentDay = dateFormat.format(day);
                        // The back arrow is hidden only when the shown date is today's yyyyMMdd.
                        if(selectedDate.equals(currentDay))backArrow.setVisibility(View.GONE);
                        else backArrow.setVisibility(View.VISIBLE);
                    }
                    else{
                        // A false state flag shows the retry view instead of slots, the same as a
                        // network failure.
                        showSlotsError();

                    }
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showSlotsError();
                progressDialog.dismiss();
            }
        });



    }

    /**
     * Hides the slot area, shows the retry view, and sets the retry text to refetch with the
     * unchanged selectedDate.
     */
    private void showSlotsError() {
        RelativeLayout mainLayout = ButterKnife.findById(dateTimePage,R.id.fullLayout);
        mainLayout.setVisibility(View.GONE);
        LinearLayout reLayout = ButterKnife.findById(dateTimePage,R.id.retrylayout);
        reLayout.setVisibility(View.VISIBLE);
        TextView text = ButterKnife.findById(reLayout,R.id.textViewNotFound);
        text.setTypeface(typeface);
        TextView retryButton= ButterKnife.findById(reLayout,R.id.retryButton);
        retryButton.setTypeface(typeface);
        retryButton.setText(Html.fromHtml("<b><u>Tap to Retry</u></b>"));
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reLayout.setVisibility(View.GONE);
                fetchSlots();
            }
        });
    }

    @Override
    public void onBackPressed() {
        confirmCancel();
    }

    /**
     * Before the summary page it asks for confirmation: YES finishes the activity and NO only
     * closes the dialog. After booking it finishes at once.
     */
    private void confirmCancel(){
        if(!bookingComplete){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_alert_dialog);
            TextView title = ButterKnife.findById(dialog,R.id.title);
            title.setText("Are you sure you want to cancel?");
            title.setTypeface(typeface);
            Button leftButton = ButterKnife.findById(dialog,R.id.leftButton);
            leftButton.setBackgroundColor(Color.parseColor(AppConstants.THEME_COLOR));
            leftButton.setText("YES");
            leftButton.setTypeface(typeface);
            Button rightButton = ButterKnife.findById(dialog,R.id.rightButton);
            rightButton.setText("NO");
            rightButton.setBackgroundColor(Color.parseColor(AppConstants.THEME_COLOR));
            rightButton.setTypeface(typeface);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            dialog.show();
        }else{
            finish();
        }

    }



    /**
     * Fills the summary from state already shown elsewhere: the clinic and slot header texts, the
     * doctor widget's name, the patient name from appointment.userProfile, and email and phone
     * from userProfile. showBooked adds userProfile to the appointment first, so both describe the
     * same patient.
     */
    private void fillBookingSummary(View layout) {
        TextView name = (TextView) ButterKnife.findById(layout, R.id.nameBooked);
        name.setTypeface(typeface);

        TextView timeBooked = (TextView) ButterKnife.findById(layout, R.id.dateTimeBooked);
        timeBooked.setTypeface(typeface);
        TextView doctor = (TextView) ButterKnife.findById(layout, R.id.doctorNameBooked);
        doctor.setTypeface(typeface);

        TextView location = (TextView) ButterKnife.findById(layout, R.id.clinicNameBooked);
        location.setTypeface(typeface);

        TextView phNumber = (TextView)ButterKnife.findById(layout,R.id.phBooked);
        TextView email = (TextView)ButterKnife.findById(layout,R.id.emailBooked);
        TextView appointments = (TextView)ButterKnife.findById(layout,R.id.appointments);
        appointments.setTypeface(typeface);

        email.setTypeface(typeface);
        email.setText(userProfile.email);
        phNumber.setTypeface(typeface);
        phNumber.setText(userProfile.mobileNumber);

        TextView label = ButterKnife.findById(layout,R.id.patientLabel);
        label.setTypeface(typeface);

        label = ButterKnife.findById(layout,R.id.doctorLabel);
        label.setTypeface(typeface);

        name.setText(appointment.userProfile.firstName + " " + appointment.userProfile.lastName);
        location.setText(clinicNameTextView.getText());
        doctor.setText(this.doctor.doctorName);
        timeBooked.setText(slotSelected.getText());
    }

    /**
     * Fetches only on an empty cache; later visits to page 0 reuse the parsed list.
     */
    private void loadLocations() {
        if(clinicLocations.size()==0) fetchLocations();
        else showLocationList();
    }

    /**
     * Loads the doctor's clinic locations into clinicLocations and then shows them.
     */
    private void fetchLocations() {

        try {
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.dialog_filter_fragment);           } catch (Exception e) {
            e.printStackTrace();
        }


        String url  = "https://clinic-booking.example/doctor/get_locations/" + appointment.doctorId;

        ApiHelper apiService = RetrofitClient.getClient().create(ApiHelper.class);
        Call<JsonObject> call = apiService.makeRequest(url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject object = new JSONObject(response.body().toString());
                    progressDialog.dismiss();

                    Iterator<String> keys = object.keys();

                    // Only values that are JSON objects are treated as locations; other top-level
                    // keys are passed over. A location missing any of its five fields is dropped
                    // silently.
                    while( keys.hasNext() ) {

                        String key = keys.next();

                        if (object.get(key) instanceof JSONObject) {
                            try {
                                JSONObject jsonObject = object.getJSONObject(key);
                                ClinicLocationObject clinicLocationObject = new ClinicLocationObject(jsonObject.getString(ClinicLocationObject.KEY_HLID), jsonObject.getString(ClinicLocationObject.KEY_NAME), jsonObject.getString(ClinicLocationObject.KEY_AREA), jsonObject.getString(ClinicLocationObject.KEY_TIMINGS), jsonObject.getString(ClinicLocationObject.KEY_CITY));
                                clinicLocations.add(clinicLocationObject);
                            } catch (Exception ex) {

                            }
                        }
                    }

                    // When nothing parsed, showLocationList falls through to the retry view.
                    showLocationList();
                }
                catch(Exception ex){
                    ex.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showLocationError();
                progressDialog.dismiss();
            }
        });
    }

    private void showLocationError() {
        ListView locationListView = (ListView) ButterKnife.findById(locationPage,R.id.locListView);
        locationListView.setVisibility(View.GONE);
        // Kept in a field so showLocationList can hide it after a later successful fetch.
        retryLayout = (LinearLayout)ButterKnife.findById(locationPage,R.id.retrylayout);
        retryLayout.setVisibility(View.VISIBLE);

        // The retry text calls fetchLocations again. It is reached only while the list is still
        // empty, so new results are not appended to old ones.
        TextView retryTextView = ButterKnife.findById(retryLayout,R.id.retryButton);

        retryTextView.setText(Html.fromHtml("<b><u>Tap to Retry</u></b>"));
        retryTextView.setVisibility(View.VISIBLE);
        retryTextView.setTypeface(typeface);

        TextView err = (TextView) ButterKnife.findById(retryLayout,R.id.textViewNotFound);
        err.setTypeface(typeface);
        retryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchLocations();
            }
        });
    }

    private void showLocationList() {
        ListView locationListView = (ListView) ButterKnife.findById(locationPage,R.id.locListView);
        locationListView.setVisibility(View.VISIBLE);
        locationListView.requestFocus();
        if (clinicLocations.size() > 0) {

            // retryLayout is null until showLocationError has run once, and the catch covers that
            // case.
            try {
                retryLayout.setVisibility(View.GONE);
            } catch (Exception e) {

            }
            locationListView.setAdapter(new ClinicLocationAdapter((Activity) context, clinicLocations,typeface));

            locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView adapterView, View view, int i, long l) {
                    // The click position indexes the same list the adapter was built from, so row
                    // i is clinicLocations[i].
                    ClinicLocationObject location = clinicLocations.get(i);
                    // The header text is built as "hospital, area, city".
                    clinicName = location.mHospitalName + ", " + location.mAreaName + ", " + location.mCity;
                    clinicNameTextView.setText(clinicName);
                    appointment.hospitalLocationId = location.mHospitalLocationID;
                    // Moving to page 1 fetches slots for the location id set just above.
                    viewPager.setCurrentItem(1);
                }
            });
        } else {
            showLocationError();
        }
    }

    /**
     * OTP text from the event is used only while the OTP page is showing. It is put in the field,
     * and 2000 ms later it is verified behind the loading dialog.
     */
    @Subscribe
    public void onEvent(OtpHolder otpHolder) {

        if(viewPager.getCurrentItem()==3){
            otpCode = otpHolder.text;
            otpEditText.setText(otpHolder.text);
            statusText.setText("Reading OTP");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    verifyOtp();
                    try {
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        progressDialog.setContentView(R.layout.dialog_filter_fragment);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    statusText.setText("Verifying OTP");
                }
            },2000);
        }
    }

    /**
     * Sends the code and request key, then acts on the status code. A true status with code 0
     * confirms locally and opens the summary after 2 s, -1 shows an error, 1 wipes the code and
     * key and returns to the details page after 2 s, and 2 asks for a resend.
     */
    private void verifyOtp() {

        VerifyOTPService verifyOTPService = RetrofitClient.getClient().create(VerifyOTPService.class);

        Call<VerifyOtpResp> call = verifyOTPService.verify(otpCode,otpRequestKey);

        call.enqueue(new Callback<VerifyOtpResp>() {
            @Override
            public void onResponse(Call<VerifyOtpResp> call, Response<VerifyOtpResp> response) {

                progressDialog.dismiss();
                VerifyOtpResp responseObject = response.body();
                // A null body, such as from a non-2xx response, only closes the dialog and leaves
                // the OTP page as it is.
                if (responseObject == null) return;

                if (responseObject.status && responseObject.statusCode == 0) {
                    // The appointment is confirmed locally as upcoming only when showBooked stored
                    // an id. Otherwise a successful code leaves the page unchanged.
                    if(!appointmentId.equals("")) {
                        profileRepository.confirmAppointment(appointmentId, "upcoming");
                        statusText.setText("Verification successful");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(4);
                            }
                        },2000);
                    }
                }
                else if (responseObject.statusCode == -1) {
                    Toast.makeText(context, "Unknown Error", Toast.LENGTH_LONG).show();
                }
                else if(responseObject.statusCode==1){
                    // Clearing the key means any later resend or verify is sent with an empty key,
                    // so the user has to book again from the details page.
                    otpRequestKey = "";
                    otpCode = "";
                    otpEditText.setText("");
                    otpEditText.setEnabled(false);
                    otpEditText.setInputType(InputType.TYPE_NULL);
                    otpEditText.setFocusableInTouchMode(false);
                    statusText.setText("Verification failed");
                    Handler handler  = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(2);
                        }
                    },2000);
                    Toast.makeText(context, "Invalid OTP, please book again.", Toast.LENGTH_LONG).show();

                }
                else if(responseObject.statusCode==2){
                    Toast.makeText(context, "Code expired, please tap on resend to get new code", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<VerifyOtpResp> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * This is the only place that enables Book. It also removes the overlay so taps reach the
     * button instead of re-running validation.
     */
    @Subscribe
    public void onEvent(ProfileCompleteEvent profileValidHolder) {
        bookButton.setEnabled(true);
        bookButton.setTextColor(Color.parseColor("#ffffff"));
        bookButton.setBackgroundColor(Color.parseColor(AppConstants.THEME_COLOR));
        invisibleView.setVisibility(View.GONE);
    }

    /**
     * A profile was picked from the list. It becomes the current profile, is attached to the
     * appointment and shown, and Book stays disabled until the next ProfileCompleteEvent.
     */
    @Subscribe
    public void onEvent(ProfileHolder textHolder) {
        bookButton.setEnabled(false);
        bookButton.setTextColor(Color.parseColor("#ffffff"));
        bookButton.setBackgroundColor(Color.parseColor("#aaaaaa"));


        userProfile = textHolder.profile;
        appointment.addProfile(textHolder.profile);
        profileView.setUserProfile(textHolder.profile);
    }

    /**
     * The booking-for choice changed. The current profile's ppid is reset to "0" and the inputs
     * are cleared, then SELF reloads the saved self profile and OTHER shows the other saved
     * profiles.
     */
    @Subscribe
    public void onEvent(AppointmentBookForEvent textHolder) {
        bookButton.setEnabled(false);
        bookButton.setBackgroundColor(Color.parseColor("#aaaaaa"));
        userProfile.ppid = "0";
        profileView.clearInputs();
        profileView.userProfile.ppid ="0";
        appointment.addProfile(userProfile);

        if(textHolder.text.equals(DCBookForView.SELF)) {
            loadSavedProfile();
            setProfileEditable(false);
        }else if(textHolder.text.equals(DCBookForView.OTHER)){
            signInButton.setVisibility(View.INVISIBLE);
            setProfileEditable(true);
            showProfileList();
        }
    }

     /**
      * Shows or hides the other-profiles area of the profile view.
      */
     public void setProfileEditable(boolean visibility){
         profileView.setOtherProfilesVisible(visibility);
    }

    /**
     * Stores the chosen slot: the header reads the day label plus display time, the request gets
     * the slot's send time, and the date is today plus dayOffset as yyyy-MM-dd. For example,
     * offset 2 gives the day after tomorrow.
     */
    @Subscribe
    public void onEvent(SlotHolder slotHolder) {

        selectedSlotText = dayTextView.getText().toString() + " " + slotHolder.slot.mDisplayTime;
        slotSelected.setText(selectedSlotText);
        appointment.time = slotHolder.slot.mSendTime;


        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, dayOffset);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dd = cal.getTime();
        appointment.date = dateFormat.format(dd);

        viewPager.setCurrentItem(2);

    }

    private void refreshSlots(String currentDate) {
        // Only arrow navigation, with an empty argument, recomputes selectedDate, and only for
        // offsets of 0 or more. A negative offset fetches the old date again and dayOffset is left
        // as it is. Zero padding turns month 3, day 5 into "0305".
        if(dayOffset>=0 && currentDate.equals("")){
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, dayOffset);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            String dayX = (day <= 9) ? ("0" + day) : ("" + day);
            String monthX = (month <= 9) ? ("0" + month) : ("" + month);
            selectedDate =  "" + year + monthX + dayX; // date format should be yyyyMMdd
        }
        // Refetches whether or not selectedDate changed.
        fetchSlots();

    }

    /**
     * Client for the Plus API with login and profile scopes. This activity receives its connect,
     * suspend and failure callbacks.
     */
    private void buildGoogleClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API,
                        Plus.PlusOptions.builder().build()).addScope(Plus.SCOPE_PLUS_LOGIN).addScope(Plus.SCOPE_PLUS_PROFILE)
                .build();
    }


    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtil.sendEvent("AppointmentBooking","Click","AppointmentsScreen",1L);
        // Connecting at start can succeed silently for a remembered account, which calls
        // onConnected without a tap. signInClicked keeps that case from saving anything.
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the @Subscribe handlers run only while
        // the activity is in the foreground.
        EventBus.getDefault().register(this);
        if (googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }


    /**
     * With no resolution, the Play services error dialog is shown. Otherwise the failure is kept
     * for later unless a resolution is already running, and it is resolved right away if the user
     * asked to sign in. Any exception is swallowed.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result){

        try {
            if (result.hasResolution() == false) {
                googleApiAvailability.getErrorDialog(this, result.getErrorCode(), errorRequestCode).show();
                return;
            }

            if (!resolving) {
                connectionResult = result;

                if (signInRequested) {
                    resolveSignInError();
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Request code 0 is the one used by startResolutionForResult. A cancelled or failed resolution
     * ends the sign-in attempt, and in every case the client tries to connect again.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        if (requestCode == 0) {
            errorRequestCode = requestCode;
        if (responseCode != RESULT_OK) {
            signInRequested = false;
            signInProgressDialog.dismiss();
        }

        resolving = false;
        if (!googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
        }
    }

    /**
     * A connected client means sign-in is done, so the request flag is cleared before the profile
     * is read.
     */
    @Override
    public void onConnected(Bundle bundle) {
        signInRequested = false;
        fetchGooglePerson();
        onSignInStateChanged(true);
    }

    @Override
    public void onConnectionSuspended(int cause) {

        // Reconnects right away after a suspension.
        googleApiClient.connect();
        onSignInStateChanged(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.sign_in_button:
                signInClicked = true;
                startGoogleSignIn();
                break;

            default:break;
        }
    }

    /**
     * Ignored while a connection attempt is running. Otherwise it marks the request, shows the
     * signing-in dialog and resolves a stored failure if one exists.
     */
    private void startGoogleSignIn() {
        if (!googleApiClient.isConnecting()) {
            signInRequested = true;
            signInProgressDialog.show();
            resolveSignInError();
        }
    }

    /**
     * Clears and revokes the account once its profile has been copied, then builds a new client
     * and connects it so a later tap starts a fresh sign-in.
     */
    private void signOutGoogle() {
        if (googleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(googleApiClient);
            Plus.AccountApi.revokeAccessAndDisconnect(googleApiClient)
                    .setResultCallback(new ResultCallback() {

                        @Override
                        public void onResult(Result result) {
                            handleSignOutResult((Status) result);
                        }

                        public void handleSignOutResult(Status status) {
                            buildGoogleClient();
                            googleApiClient.connect();
                            onSignInStateChanged(false);
                        }
                    });
        }
    }

    private void resolveSignInError() {

        // With no failure kept yet there is nothing to resolve; signInRequested makes the next
        // onConnectionFailed resolve it.
        if (connectionResult != null && connectionResult.hasResolution()) {

            try {
                resolving = true;
                // The resolution comes back to onActivityResult with request code 0.
                connectionResult.startResolutionForResult(this, 0);
                Log.d("resolve error","sign in error resolved");

            } catch (IntentSender.SendIntentException e) {
                resolving = false;
                googleApiClient.connect();

            }

        }

    }



    /**
     * Reads the signed-in person. When none is available it only closes the signing-in dialog.
     */
    private void fetchGooglePerson(){

        try {
            if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
                applyGoogleProfile(Plus.PeopleApi.getCurrentPerson(googleApiClient));
            }else{
                signInProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the Google account into the self profile. The display name is split on spaces, so "A
     * B C" gives first "A" and last "C", and a single word fills both. Gender 0 maps to male, 1 to
     * female and anything else to empty.
     */
    private void applyGoogleProfile(Person person){
        String name = person.getDisplayName();
        String first = "";
        String last = "";
        String[] names = name.split(" ");
        first = names[0];
        if(names.length>0)last = names[names.length-1];
        int gen = person.getGender();
        String gender = "";
        if(gen==0)gender = DCGenderView.GENDER_MALE;
        else if(gen==1)gender = DCGenderView.GENDER_FEMALE;

        String dob = person.getBirthday();

        // The birthday is rewritten from yyyy-MM-dd to dd-MM-yyyy. If parsing fails, the raw value
        // is kept.
        try{
            SimpleDateFormat dtF1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dtF2 = new SimpleDateFormat("dd-MM-yyyy");
            Date dateX = dtF1.parse(dob);
            dob = dtF2.format(dateX);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        String email = Plus.AccountApi.getAccountName(googleApiClient);
        String providerId = person.getId();
        String providerLink = person.getUrl();

        userProfile.firstName = first;
        userProfile.lastName = last;
        userProfile.gender = gender;
        userProfile.email = email;
        userProfile.dateOfBirth = dob;
        userProfile.provider = "gplus";
        userProfile.providerId = providerId;
        userProfile.providerLink = providerLink;
        userProfile.providerExists = true;
        userProfile.relation = DCBookForView.SELF;

         signInButton.setVisibility(View.GONE);
         appointment.addProfile(userProfile);

        // Only a tapped sign-in stores the profile as the self record under key 0, shows it, and
        // signs out of Google. A silent connect only updates the in-memory profile.
        if(signInClicked){
            userProfile.selected = false;
            profileRepository.insertRecord(0,userId, DCBookForView.SELF,gson.toJson(userProfile));
            profileView.setUserProfile(userProfile);

            signOutGoogle();
        }

        signInProgressDialog.dismiss();
    }

    /**
     * Called with the new sign-in state on connect, suspend and sign-out; its body is empty.
     */
    private void onSignInStateChanged(boolean signedIn) {
    }


    /**
     * Replaces userProfile with the stored self profile for this user, if one exists, and attaches
     * it to the appointment. The sign-in button stays visible unless that profile already has a
     * linked provider.
     */
    public void loadSavedProfile() {

        try{
            UserProfile saved = profileRepository.loadProfile(userId);
            if(saved!=null) {
                userProfile = saved;

                profileView.setUserProfile(userProfile);
                appointment.addProfile(userProfile);
                if(userProfile.providerExists)signInButton.setVisibility(View.GONE);
                else signInButton.setVisibility(View.VISIBLE);
            }
            else {
                signInButton.setVisibility(View.VISIBLE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Loads this user's saved profiles into the presenter and shows them in the grid. With none,
     * the grid is hidden but still takes up its space.
     */
    public void showProfileList(){
        profileView.clearInputs();
        profileRepository.loadProfiles(userId);
        if(profileRepository.profiles.size()>0){
            profileView.otherProfilesGrid.setVisibility(View.VISIBLE);
            UserProfileAdapter adapter = new UserProfileAdapter((Activity) context,profileRepository.profiles,profileRepository.profileIds,typeface);
            profileView.otherProfilesGrid.setAdapter(adapter);
        }
        else{

            profileView.otherProfilesGrid.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // Called by the booking presenter to end the loading state.
        progressDialog.dismiss();
    }

    @Override
    public void showError() {
        progressDialog.dismiss();
        // Closes the blocking dialog and shows a network error toast, and the user stays on the
        // details page.
        Toast.makeText(context,"Could not reach servers, please try again",Toast.LENGTH_LONG).show();
    }

    @Override
    public void showBooked(AppntBooked booked) {
        // The OTP key is stored before the status check, so it is set even when booking fails.
        otpRequestKey = booked.key;
        if(booked.status){
            appointmentId =""+booked.apptId;
            // The server's profile digest is stored as the synced one, and the new ppid is cached
            // with the profile.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("ProfilesDigest",booked.profiles);
            editor.commit();
            userProfile.ppid = ""+booked.ppid;
            appointment.addProfile(userProfile);
            userProfile.selected = false;
            profileRepository.insertRecord(booked.ppid,userId, userProfile.relation,gson.toJson(userProfile));
            appointment.clinicNameArea = clinicName;
            appointment.displayDateTime = selectedSlotText;
            // Both branches store the same data and differ only in the last saveAppointment flag
            // and the target page: OTP entry (3) or straight to the summary (4).
            if(booked.otp){
                // Both routes store the appointment with appStatus 2 and label it upcoming. The
                // final flag passed to saveAppointment is false when an OTP step follows and true
                // when booking is already final.
                appointment.appStatus = 2;
                appointmentPresenter.saveAppointment(""+booked.apptId, AppConstants.getUserId(context),"upcoming",gson.toJson(appointment),false);
                viewPager.setCurrentItem(3);
            }else{
                appointment.appStatus = 2;
                appointmentPresenter.saveAppointment(""+booked.apptId, AppConstants.getUserId(context),"upcoming",gson.toJson(appointment),true);
                viewPager.setCurrentItem(4);

            }


        }else{
            Toast.makeText(context,"Some error occurred, please retry.",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public rx.Observable<AppntBooked> bookAppointment(Appointment mAppointment) {
        // Hands the presenter the booking request as the injected service's Observable, unchanged.
        return bookAppointmentService.book(mAppointment);

    }

    @Override
    public void hideDetailsLoading() {

    }

    @Override
    public void showDetailsError() {

    }

    @Override
    public void showDetails(JsonObject response) {

    }

    @Override
    public void hideSlotsLoading() {

    }

    @Override
    public void showSlotsLoadError() {

    }

    @Override
    public void showSlots(JsonObject response) {


    }

    @Override
    public void hideResponseLoading() {

    }

    @Override
    public void showResponseError() {

    }

    @Override
    public void showResponse(SimpleResponse response) {

    }

    @Override
    public void hideOtpLoading() {

    }

    @Override
    public void showOtpError() {

    }

    @Override
    public void showOtpResult(VerifyOtpResp status) {

    }

}
