/*
 * Lets the user view and edit their own profile and two dates, and can fill the profile from a
 * Google+ account through Play services. onCreate restores the dates from SharedPreferences and
 * shows each date row when a saved interest matches. It then either fetches profiles from the
 * server, when the stored digests differ, or reads the cached self profile from AppDataStore; a
 * successful fetch also ends by reading that cache. Saving writes the profile locally and posts it
 * with Retrofit, while each ProfileChangedEvent from EventBus enables saving again. The fetch, the
 * Google sign-in and the save callbacks all change the shared userProfile, and hasUnsavedChanges
 * decides whether leaving asks for confirmation.
 */
package in.drarerio.user.profile.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCBookForView;
import in.drarerio.user.Widgets.DCGenderView;
import in.drarerio.user.Widgets.DCProfileView;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.event.ProfileChangedEvent;
import in.drarerio.user.model.UserProfile;
import in.drarerio.user.model.UserProfileConfirm;
import in.drarerio.user.retrofit.ApiHelper;
import in.drarerio.user.retrofit.RetrofitClient;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.retrofit.UserProfileService;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    @BindView(R.id.kidsBdayLayout)
    LinearLayout kidsBday;
    @BindView(R.id.dueDateLayout) LinearLayout dueDate;
    @BindView(R.id.profileView)
    DCProfileView dcprofileView;
    @BindView(R.id.btnSave)
    Button saveBtn;
    Button logoutButton;
    @BindView(R.id.sign_in_button)
    Button signIn_btn;
    Gson gson = new Gson();
    ProgressDialog progressDialog;
    public UserProfile userProfile;
    public String userId;
    String categoryId;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.pickDueDate)
    TextView mDueDate;
    @BindView(R.id.pickMKBD) TextView mMKBD;
    @BindView(R.id.textduedate) TextView textduedate;
    @BindView(R.id.textmykidDate) TextView textMKBD;
    Typeface typeface;
    /**
     * signInRequested, resolving and connectionResult drive the Google sign-in together.
     * onConnectionFailed keeps the last resolvable result. A resolution starts from startSignIn,
     * or from a failure while signInRequested is set. resolving blocks a second resolution until
     * onActivityResult clears it.
     */
    private boolean signInRequested;
    /**
     * Its only assignment copies request code 0 in onActivityResult, so it is always 0 when the
     * error dialog in onConnectionFailed uses it.
     */
    private int resolveRequestCode;
    private ConnectionResult connectionResult;
    private boolean resolving;
    GoogleApiClient client;
    GoogleApiAvailability apiAvailability;
    ProgressDialog signInDialog;

    Context context;
    /**
     * Starting values for the picker; every click resets them to today.
     */
    int selectedYear, selectedMonth, selectedDay;
    DatePickerDialog datePicker;
    TextView dateView;
    String formattedDate;
    SharedPreferences prefs;
    AppDataStore profileDb;
    /**
     * profilesDigest is read from ProfilesDigest and newDigest from newProfilesDigest; onCreate
     * compares them to choose between the network and the cache.
     */
    String profilesDigest = "", newDigest;
    /**
     * Set when a save starts or a ProfileChangedEvent arrives, and cleared only by a save response
     * with a body; confirmExit asks before leaving while it is true.
     */
    boolean hasUnsavedChanges = false;
    AppDataStore localDb;
    /**
     * Both date fields share this listener. view.getId() picks the preference key, the filter type
     * and the date bounds, so a new date field needs a case in both switches below.
     */
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            Calendar c = Calendar.getInstance();
            selectedYear = c.get(Calendar.YEAR);
            selectedMonth = c.get(Calendar.MONTH);
            selectedDay = c.get(Calendar.DAY_OF_MONTH);
            datePicker = new DatePickerDialog(context, R.style.datePickerTheme, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker dp, int selYear, int selMonth, int selDay) {
                    dateView = (TextView) view;
                    // selMonth is zero-based like Calendar.MONTH, so it indexes MONTH_NAMES
                    // directly: day 5 with month index 2 gives "5 " + MONTH_NAMES[2] + " " +
                    // selYear. This same text is restored into the field on the next onCreate.
                    formattedDate = selDay + " " + AppConstants.MONTH_NAMES[selMonth] + " " + selYear;
                    dateView.setText(formattedDate);
                    switch (view.getId()) {
                        case R.id.pickDueDate:
                            AnalyticsUtil.sendEvent("MyDetails", "Submit", "DueDate", 1L);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(PrefKeys.SAVED_DUE, formattedDate);
                            editor.commit();
                            // The picked date is sent as a filter of type "due"; the mdob case
                            // below uses the same call with type "mdob".
                            addFilter("due", formattedDate);
                            break;
                        case R.id.pickMKBD:
                            AnalyticsUtil.sendEvent("MyDetails", "Submit", "Kid'sDOB", 1L);
                            SharedPreferences.Editor editor1 = prefs.edit();
                            editor1.putString(PrefKeys.SAVED_MDOB, formattedDate);
                            editor1.commit();
                            addFilter("mdob", formattedDate);
                            break;
                    }

                }
            }, selectedYear, selectedMonth, selectedDay);

            switch (view.getId()) {
                case R.id.pickDueDate:
                    // The range runs from one second before now to nine months ahead, so a past
                    // due date cannot be picked.
                    datePicker.getDatePicker().setMinDate(new Date().getTime() - 1000);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.MONTH, 9);
                    datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    break;
                case R.id.pickMKBD:
                    // A birthday may be any day up to today, with no lower bound.
                    datePicker.getDatePicker().setMaxDate(new Date().getTime());
                    break;
            }
            datePicker.show();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must exist before onStart, which connects it right after onCreate.
        buildGoogleApiClient();
        setContentView(R.layout.activity_mydetails);
        ButterKnife.bind(this);
        context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Registers for ProfileChangedEvent, which re-enables the save button through onEvent.
        EventBus.getDefault().register(this);
        userId = AppConstants.getUserId(context);
        // A fresh profile seeded with the device id and user id. loadCachedProfile may replace
        // this object, while fetchProfiles and the Google sign-in fill its fields in place.
        userProfile = new UserProfile("47", AppConstants.getAndroidId(context), userId);
        setSupportActionBar(mToolbar);
        signInDialog = new ProgressDialog(this);
        signInDialog.setMessage("Signing in....");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_blue);
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        TextView toolbarTitle = (TextView) ButterKnife.findById(mToolbar, R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface);
        toolbarTitle.setText("My Details");
        logoutButton = (Button) ButterKnife.findById(mToolbar, R.id.customBtnLogout);
        logoutButton.setTypeface(typeface);
        // Resolves the theme's selectableItemBackground and uses it as the background of the
        // toolbar's logout button.
        int attrs[] = new int[]{R.attr.selectableItemBackground};
        TypedArray ta = obtainStyledAttributes(attrs);
        int resId = ta.getResourceId(0, 0);
        logoutButton.setBackgroundResource(resId);
        ta.recycle();
        localDb = new AppDataStore(context);
        prefs = getSharedPreferences(PrefKeys.PREFERENCES_NAME, Context.MODE_PRIVATE);
        mDueDate.setTypeface(typeface);
        textduedate.setTypeface(typeface);
        mMKBD.setTypeface(typeface);
        textMKBD.setTypeface(typeface);
        mDueDate.setOnClickListener(dateClickListener);
        mMKBD.setOnClickListener(dateClickListener);
        signIn_btn.setTypeface(typeface);
        prefs = getSharedPreferences(PrefKeys.PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Dates picked earlier are restored as text; when none are saved the fields stay empty.
        String savedDueDate = prefs.getString(PrefKeys.SAVED_DUE, "");
        mDueDate.setText(savedDueDate);
        String savedMDOB = prefs.getString(PrefKeys.SAVED_MDOB, "");
        mMKBD.setText(savedMDOB);
        String saved = prefs.getString(PrefKeys.SAVED_INTERESTS, "");
        // The saved interests are JSON, category id to subcategory ids: dropping the keys, brackets
        // and quotes leaves the subcategory ids. For example, {"12":["3","4"]} becomes [3, 4].
        List<String> items = Arrays.asList(saved.replaceAll("\"\\w+\":|[\\[\\]{}\"\\s]", "").split(","));
        List<String> array1 = new ArrayList<>();
        List<String> array2 = new ArrayList<>();
        // Column 0 of each row is the interest id compared with the saved ids. Each cursor is
        // closed in finally, even if reading fails.
        Cursor cursor = localDb.getCategorizedInterests("1537");
        try {
            while (cursor.moveToNext()) {
                array1.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        Cursor cursorO = localDb.getCategorizedInterests("1519");
        try {
            while (cursorO.moveToNext()) {
                array2.add(cursorO.getString(0));
            }
        } finally {
            cursorO.close();
        }
        // Show the due-date and kid's-birthday rows only when a saved interest belongs to the matching category
        for (int i = 0; i < array1.size(); i++) {
            if (items.contains(array1.get(i))) {
                dueDate.setVisibility(View.VISIBLE);
            }
        }
        for (int i = 0; i < array2.size(); i++) {
            if (items.contains(array2.get(i))) {
                kidsBday.setVisibility(View.VISIBLE);
            }
        }
        // The content is swapped to the custom layout after show. Any exception is caught so that
        // onCreate continues.
        try {
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.dialog_filter_fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        profileDb = new AppDataStore(this);
        profilesDigest = prefs.getString("ProfilesDigest", "");
        newDigest = prefs.getString("newProfilesDigest", "");

        // Fetches when there is no new digest or it differs from the stored one. For example,
        // ProfilesDigest "a" and newProfilesDigest "b" lead to a fetch; its callback then stores
        // "b", so the next launch, with both equal to "b", reads the cache.
        if (newDigest.equals("") || !newDigest.equals(profilesDigest)) {
            fetchProfiles();
            progressDialog.dismiss();
        } else {
            loadCachedProfile();
            progressDialog.dismiss();
        }
        // Points the view at the object userProfile holds at this moment; fetchProfiles and
        // fillFromGooglePerson later change that object's fields in place.
        dcprofileView.userProfile = userProfile;
        dcprofileView.setTypeface(typeface);
        saveBtn.setTypeface(typeface);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dcprofileView.clearFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // The view needs the current ppid before saveMyDetails. Only a true result leads
                // to the local write and the request.
                dcprofileView.ppid = userProfile.ppid;
                if (dcprofileView.saveMyDetails()) {
                    // The flag stays true until the server answers with a body, so leaving while
                    // the request is pending still asks first. ppid must hold an integer string
                    // here, or parseInt throws and nothing is sent.
                    hasUnsavedChanges = true;
                    profileDb.insertUserProfile(Integer.parseInt(userProfile.ppid), userId, userProfile.relation, gson.toJson(userProfile));
                    UserProfileService userProfileService = RetrofitClient.getClient().create(UserProfileService.class);
                    // The request carries the view's userProfile, the object the view edited.
                    Call<UserProfileConfirm> call = userProfileService.addProfiles(dcprofileView.userProfile);
                    call.enqueue(new Callback<UserProfileConfirm>() {
                        @Override
                        public void onResponse(Call<UserProfileConfirm> call, Response<UserProfileConfirm> response) {
                            UserProfileConfirm body = response.body();
                            // A null body, as Retrofit gives for an unsuccessful HTTP status, only
                            // hides the dialog: the button stays enabled and the change stays
                            // unsaved.
                            if (body == null) {
                                progressDialog.dismiss();
                                return;
                            }
                            // Success clears the unsaved flag and greys out save until the next
                            // ProfileChangedEvent enables it again.
                            hasUnsavedChanges = false;
                            progressDialog.dismiss();
                            saveBtn.setBackgroundColor(Color.parseColor("#aaaaaa"));
                            saveBtn.setEnabled(false);
                            // The server's ppid replaces the local one, and updateSelfProfile
                            // rewrites the stored row under it, so a later save sends this id.
                            userProfile.ppid = "" + body.ppid;
                            try {
                                profileDb.updateSelfProfile(body.ppid, userId, userProfile.relation, gson.toJson(userProfile, UserProfile.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<UserProfileConfirm> call, Throwable t) {
                            Toast.makeText(MyDetailsActivity.this, "Could not reach servers, please try again", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });
                    // The dialog is shown after enqueue. Retrofit runs callbacks on the main
                    // thread later, so their dismiss follows this show.
                    try {
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        progressDialog.setContentView(R.layout.dialog_filter_fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The toolbar button starts the same Google sign-in as signIn_btn and is logged under its
        // own analytics label.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignIn();
                AnalyticsUtil.sendEvent("MyDetails", "Click", "Switch", 1L);
            }
        });
        bindSignInButton();
    }

    /**
     * Reads the stored self profile for userId, whose JSON is in column 2, and replaces
     * userProfile with the parsed object before showing it. With no row, the sign-in button is
     * shown. A null parse sets userProfile to null and shows nothing. The cursor is closed in
     * finally.
     */
    private void loadCachedProfile() {
        Cursor result = profileDb.getSelfProfile(userId);
        try {
            if (result.moveToNext()) {
                String profileStr = result.getString(2);
                Gson gson = new Gson();
                userProfile = gson.fromJson(profileStr, UserProfile.class);
                if (userProfile != null) {
                    showProfile(userProfile);
                }
            } else {
                signIn_btn.setVisibility(View.VISIBLE);
            }
        } finally {
            result.close();
        }
    }

    /**
     * With a null or empty user id, no request is made and nothing changes.
     */
    private void fetchProfiles() {
        if (userId != null) {
            String fetchUrl = "https://service.example/health_records/get_uprofiles?v=47&device_id=" + AppConstants.getAndroidId(context)
                    + AppConstants.getUserIdParam(context);
            if (!userId.equals("")) {
                ApiHelper userProfileService = RetrofitClient.getClient().create(ApiHelper.class);
                Call<JsonObject> call = userProfileService.makeRequest(fetchUrl);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // A null body makes toString throw. The outer catch then shows the
                            // sign-in button, still stores the digest and hides the dialog.
                            JSONObject jsonObj = new JSONObject(response.body().toString());
                            if (jsonObj.getBoolean(UserProfile.STATUS)) {
                                progressDialog.dismiss();
                                JSONObject profiles = jsonObj.getJSONObject(UserProfile.PROFILES);
                                Iterator<String> iterator = profiles.keys();
                                // All stored profiles are removed before the received ones are
                                // inserted, so the table holds only the server's list. Each entry
                                // is copied into the shared userProfile. A missing key throws
                                // inside the inner try and skips only that entry, and the fields
                                // already set from it stay in place.
                                profileDb.clearUserProfiles();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    try {
                                        JSONObject profile = profiles.getJSONObject(key);
                                        userProfile.firstName = profile.getString(UserProfile.FIRST_NAME);
                                        userProfile.lastName = profile.getString(UserProfile.LAST_NAME);
                                        userProfile.email = profile.getString(UserProfile.EMAIL);
                                        userProfile.mobileNumber = profile.getString(UserProfile.MOBILE_NUMBER);
                                        userProfile.gender = profile.getString(UserProfile.GENDER);
                                        userProfile.dateOfBirth = profile.getString(UserProfile.DATE_OF_BIRTH);
                                        userProfile.ppid = profile.getString(UserProfile.PPID);
                                        userProfile.relation = profile.getString(UserProfile.RELATION);
                                        userProfile.provider = profile.getString(UserProfile.PROVIDER);
                                        userProfile.providerExists = profile.getBoolean(UserProfile.PROVIDER_EXISTS);
                                        userProfile.providerId = profile.getString(UserProfile.PROVIDER_ID);
                                        userProfile.providerLink = profile.getString(UserProfile.PROVIDER_LINK);
                                        profileDb.insertUserProfile(Integer.parseInt(userProfile.ppid), userId, userProfile.relation, gson.toJson(userProfile));
                                        signIn_btn.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The stored self profile is displayed, whichever profile was
                                // parsed last.
                                loadCachedProfile();
                            } else {
                                progressDialog.dismiss();
                            }
                            // The digest is stored whether the status is true or false, and also
                            // on parse errors, but not in onFailure; only a network failure makes
                            // the next launch fetch again.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("ProfilesDigest", newDigest);
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            signIn_btn.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("ProfilesDigest", newDigest);
                            editor.commit();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    private void showProfile(UserProfile profile) {
        dcprofileView.setUserProfile(profile);
        // The check reads the userProfile field, which is the object the only caller passes.
        // Without a linked provider, sign-in is offered and the toolbar button hidden; with one,
        // the reverse.
        if (!userProfile.providerExists) {
            signIn_btn.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            signIn_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startSignIn();
                    AnalyticsUtil.sendEvent("MyDetails", "Click", "GPlus", 1L);
                }
            });
        } else {
            signIn_btn.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
        }
        progressDialog.dismiss();
    }

    /**
     * Called from onCreate so that signIn_btn responds even when showProfile never runs, for
     * example when there is no cached profile.
     */
    private void bindSignInButton() {
        signIn_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSignIn();
                AnalyticsUtil.sendEvent("MyDetails", "Click", "GPlus", 1L);
            }
        });
    }

    /**
     * Sends one request with type and custom_val appended to the query as given. cid is added only
     * when categoryId is non-null and non-empty. The call goes through RetrofitClient2, and
     * neither its response nor a failure changes the screen.
     */
    public void addFilter(String type, String custom_val) {
        String url = "https://service.example/videos/add_filter?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&type=" + type + "&custom_val=" + custom_val;
        try {
            if (categoryId != null) {
                if (!categoryId.equals("")) {
                    url += "&cid=" + categoryId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiHelper filterService = RetrofitClient2.getClient().create(ApiHelper.class);
        Call<JsonObject> filterCall = filterService.makeRequest(url);
        filterCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = false;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes through confirmExit, the same path as back, so unsaved changes are
                // confirmed either way.
                isConsumed = true;
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                confirmExit();
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
        }
        return isConsumed;
    }

    private void buildGoogleApiClient() {
        // Requests the Plus API with the login and profile scopes. signOut builds a new client
        // after access is revoked, so client may refer to a new object afterwards.
        client = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtil.sendScreenName("MyDetails");
        // Connects for the visible lifetime of the activity. A success goes to onConnected and a
        // failure to onConnectionFailed.
        client.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        client.disconnect();
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (client.isConnected()) {
            client.connect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A failure with no resolution shows the Play services error dialog, and exceptions from
        // showing it are swallowed. A resolvable failure is stored. It is resolved at once only if
        // the user has asked to sign in and no resolution is running; otherwise it waits for
        // startSignIn.
        if (!result.hasResolution()) {

            try {
                GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(), resolveRequestCode).show();
            } catch (Exception e) {
            }
        } else {
            if (!resolving) {
                connectionResult = result;
                if (signInRequested) {
                    resolveSignInError();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Request code 0 is the one passed to startResolutionForResult. On a cancelled or failed
        // result, the sign-in request is dropped and its dialog hidden. In every case resolving is
        // cleared and the client reconnects unless it is already connecting, so a successful
        // resolution ends in onConnected.
        if (requestCode == 0) {
            resolveRequestCode = requestCode;
            if (responseCode != RESULT_OK) {
                signInRequested = false;
                signInDialog.dismiss();
            }

            resolving = false;

            if (!client.isConnecting()) {
                client.connect();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Every successful connection, including the one started in onStart, clears the request
        // and copies the Google person into the profile.
        signInRequested = false;
        loadGooglePerson();
    }

    @Override
    public void onConnectionSuspended(int i) {
        client.connect();
    }

    private void startSignIn() {
        // Ignored while a connection is in progress. It relies on a resolvable result stored by
        // onConnectionFailed. If connectionResult is still null, resolveSignInError swallows the
        // exception, and the flag lets the next resolvable failure start the resolution.
        if (!client.isConnecting()) {
            signInRequested = true;
            signInDialog.show();
            resolveSignInError();
        }
    }


    private void signOut() {

        // Runs only when connected. It clears the default account and revokes access, then builds
        // and connects a new client whatever status comes back. That client's failure reaches
        // onConnectionFailed with signInRequested already false, so no prompt appears until
        // startSignIn.
        if (client.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(client);
            Plus.AccountApi.revokeAccessAndDisconnect(client)
                    .setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            handleStatus((Status) result);
                        }

                        public void handleStatus(Status status) {
                            buildGoogleApiClient();
                            client.connect();
                        }
                    });

        }
    }

    /**
     * Marks resolving and starts the resolution activity with request code 0. If the intent cannot
     * be sent, resolving is cleared and the client reconnects to get a fresh result. The outer
     * catch swallows the exception from a null connectionResult.
     */
    private void resolveSignInError() {
        try {
            if (connectionResult.hasResolution()) {
                try {
                    resolving = true;
                    connectionResult.startResolutionForResult(this, 0);
                    Log.d("resolve error", "sign in error resolved");
                } catch (IntentSender.SendIntentException e) {
                    resolving = false;
                    client.connect();
                }
            }
        } catch (Exception e) {

        }
    }

    private void loadGooglePerson() {
        try {
            // When no person comes back, the dialog is closed and the profile left alone. If an
            // exception is thrown before the profile is filled, it is printed and the dialog stays
            // open.
            if (Plus.PeopleApi.getCurrentPerson(client) != null) {
                fillFromGooglePerson(Plus.PeopleApi.getCurrentPerson(client));
            } else {
                signInDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillFromGooglePerson(Person googlePerson) {
        String fullName = googlePerson.getDisplayName();
        String firstName = "";
        String lastName = "";
        // Splits the display name on single spaces: the first word goes to firstName and the last
        // to lastName, so "A B C" gives A and C, and a one-word name fills both with that word.
        String names[] = fullName.split(" ");
        firstName = names[0];
        if (names.length > 0) {
            lastName = names[names.length - 1];
        }
        int genderInt = googlePerson.getGender();
        String gender = "";
        // Only 0 and 1 map to a gender; any other value leaves it empty.
        if (genderInt == 0) {
            gender = DCGenderView.GENDER_MALE;
        } else if (genderInt == 1) {
            gender = DCGenderView.GENDER_FEMALE;
        }
        // The birthday is rewritten from yyyy-MM-dd to dd-MM-yyyy. If it is null or in another
        // format, the parse throws and dob keeps the value as returned.
        String dob = googlePerson.getBirthday();
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = sdf1.parse(dob);
            dob = sdf2.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The account name is used as the email.
        String email = Plus.AccountApi.getAccountName(client);
        String googlePlusId = googlePerson.getId();
        String googlePlusUrl = googlePerson.getUrl();
        userProfile.firstName = firstName;
        userProfile.lastName = lastName;
        userProfile.gender = gender;
        userProfile.email = email;
        userProfile.dateOfBirth = dob;
        userProfile.provider = "gplus";
        userProfile.providerId = googlePlusId;
        userProfile.providerLink = googlePlusUrl;
        // Marks the provider as linked and the profile as the user's own. Here the fields are only
        // shown in the view; they are stored when the user saves.
        userProfile.providerExists = true;
        userProfile.relation = DCBookForView.SELF;
        dcprofileView.setUserProfile(userProfile);
        signInDialog.dismiss();
        signIn_btn.setVisibility(View.GONE);
        logoutButton.setVisibility(View.VISIBLE);
        // Copying is followed by signOut, which revokes access, so each sign-in provides the data
        // once.
        signOut();
    }

    @Subscribe
    public void onEvent(ProfileChangedEvent data) {
        // Each event enables saving again in the theme colour and marks the changes as unsaved,
        // undoing the grey state left by a save the server confirmed.
        saveBtn.setEnabled(true);
        hasUnsavedChanges = true;
        saveBtn.setBackgroundColor(Color.parseColor(AppConstants.THEME_COLOR));
    }

    @Override
    public void onBackPressed() {
        // Back is routed through confirmExit instead of finishing directly.
        confirmExit();
    }

    private void confirmExit() {
        // With unsaved changes, a custom dialog asks first: YES finishes the activity and NO only
        // closes the dialog. Otherwise the activity finishes at once.
        if (hasUnsavedChanges) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_alert_dialog);
            TextView title = (TextView) ButterKnife.findById(dialog, R.id.title);
            title.setText("Are you sure you want to exit without saving?");
            title.setTypeface(typeface);
            Button button = (Button) ButterKnife.findById(dialog, R.id.leftButton);
            button.setBackgroundColor(Color.parseColor(AppConstants.THEME_COLOR));
            button.setText("YES");
            button.setTypeface(typeface);
            Button button2 = (Button) ButterKnife.findById(dialog, R.id.rightButton);
            button2.setText("NO");
            button2.setBackgroundColor(Color.parseColor(AppConstants.THEME_COLOR));
            button2.setTypeface(typeface);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }
}
