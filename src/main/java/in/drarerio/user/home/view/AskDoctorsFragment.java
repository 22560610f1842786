/*
 * Lets a user type or dictate a health question of up to 250 characters, set whom it is for,
 * gender and date of birth, and send it to doctors, with input locked once a query has gone
 * through that day. onViewCreated wires every widget and configures speech recognition. It then
 * either restores the saved self profile from the local store or downloads the profiles, depending
 * on whether the stored digest still matches the new one. Recognizer callbacks build the query
 * text from partial and final results, while the submit handler checks the input and hands it to
 * the presenter, which answers through showAskDocResponse or showError. A successful answer stores
 * the question and its submit time, opens BaseActivity and locks the input, and hasAskedToday
 * reads that time to keep the input locked for the rest of the day.
 */
package in.drarerio.user.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCBookForView;
import in.drarerio.user.Widgets.DCGenderView;
import in.drarerio.user.app.AppController;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.event.BookForEvent;
import in.drarerio.user.home.presenter.AskDocPresenter;
import in.drarerio.user.model.Question;
import in.drarerio.user.model.UserProfile;
import in.drarerio.user.retrofit.ApiHelper;
import in.drarerio.user.retrofit.AskDoctorService;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.retrofit.model.AskDocResponse;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own RecognitionListener, so every SpeechRecognizer it creates reports back here. It
 * is also the AskDoctorsView that the presenter calls back with the server's answer or with an
 * error.
 */
public class AskDoctorsFragment extends Fragment implements RecognitionListener, AskDoctorsView {
    public String userId;
    public UserProfile profile;
    @BindView(R.id.mic_textView_layout)
    LinearLayout mClickLayoutView;
    @BindView(R.id.speech_layout)
    LinearLayout mDetailsInputLayout;
    @BindView(R.id.textViewDobInput)
    EditText textDobInput;
    @BindView(R.id.textViewHeaderDOB)
    TextView textViewHeaderDOB;
    @BindView(R.id.entireQueryText)
    EditText returnedText;
    @BindView(R.id.microphone)
    ToggleButton toggleButton;
    @BindView(R.id.speaknowLayout)
    RelativeLayout speaknowLayout;
    @BindView(R.id.speakNowText)
    TextView speakNowTextView;
    @BindView(R.id.cancelButton)
    LinearLayout cancelButton;
    @BindView(R.id.submitButton)
    Button submitbutton;
    @BindView(R.id.charCountText)
    TextView charCount;
    @BindView(R.id.textViewHeaderGender)
    TextView textViewHeaderGender;
    @BindView(R.id.textViewTermsCon)
    TextView textViewTermsCon;
    @BindView(R.id.textViewTermsConSub)
    TextView textViewTermsConSub;
    @BindView(R.id.clickAllowLayout)
    LinearLayout clickOverLay;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    LinearLayout toolbar;
    @BindView(R.id.headingText)
    TextView headingText;
    @BindView(R.id.subHeadingText)
    TextView headingBottom;
    @BindView(R.id.tapText)
    TextView tapText;
    @BindView(R.id.avLoadingView)
    AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(R.id.textViewHeaderType)
    TextView textViewHeaderType;
    @BindView(R.id.sliderOptions)
    DCBookForView dcBookForView;
    @BindView(R.id.genderInput)
    DCGenderView genderInput;
    AppDataStore profileDb;
    AskDocPresenter askPresenter;
    AskDoctorsFragment fragment;
    Question currentQuestion;
    String lastQueryDate;
    String currentDateTime;
    SharedPreferences prefs;
    ProgressDialog progressDialog;
    Typeface typeface;
    AskDoctorService askService;
    String newProfilesDigest;
    /**
     * Recreated on every mic toggle, and set to null after any error other than no-match or when
     * the view is destroyed, so every use of it is wrapped in a null check or a try block.
     */
    private SpeechRecognizer speechRecognizer = null;
    private Intent recognizerIntent;
    private Context context;
    /**
     * Final recognized text gathered across utterances. Each onResults appends to it, every
     * displayed result is prefixed with it, and only the cancel button resets it.
     */
    String spokenText = "";
    boolean isSpeaking = false;
    /**
     * Finished segments of the current utterance, saved when the recognizer restarts with a
     * shorter hypothesis; cleared at each beginning of speech.
     */
    ArrayList<String> partialResults = new ArrayList<>();
    /**
     * Latest partial hypothesis. It is reset to empty at each beginning of speech, and
     * onPartialResults reads an empty value as the first partial of that utterance.
     */
    String lastPartialText;
    /**
     * Digest recorded after the last profile download. It is compared with newProfilesDigest to
     * choose between the cached profile and a network fetch.
     */
    String profilesDigest = "";
    /**
     * Set after the first network-error toast, so later network errors in this fragment show no
     * toast.
     */
    boolean connectivityErrorShown = false;
    /**
     * Key used to read and write the self profile in the local store and to save the profile after
     * a successful query.
     */
    String userIdentity = "";
    Gson gson = new Gson();

    public static AskDoctorsFragment newInstance() {
        return new AskDoctorsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the toggle's anonymous listener can pass this fragment as the recognition
        // listener.
        fragment = this;
        try {
            // Registration is needed for onEvent(BookForEvent), and onDestroy removes it; a
            // failure here is only logged.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // prefs, askPresenter and askService are read later but are not assigned anywhere in this
        // class, so they depend on this injection running before onViewCreated.
        injectDependencies();
        // The activity is stored as context here and again in setUserVisibleHint. The handlers
        // below use it for toasts, dialogs, fonts and device or user ids.
        context = getActivity();
    }

    private void injectDependencies() {
        ((AppController) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");

        toolbar.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);
        speakNowTextView.setTypeface(typeface);

        // While speech is in progress, the overlay covers the screen, and a tap on it ends
        // listening early; the try covers a recognizer that has already been set to null.
        clickOverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    speechRecognizer.stopListening();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        userId = AppConstants.getUserId(context);
        // Starts the profile with ppid "0", which is what gets sent with the query if no saved or
        // downloaded profile replaces it.
        profile = new UserProfile("47", AppConstants.getAndroidId(context), userId);
        profile.ppid = "0";
        userIdentity = AppConstants.getUserId(context);

        submitbutton.setEnabled(false);
        toggleButton.setText(null); // unsets the button-label
        toggleButton.setTextOn(null);
        toggleButton.setTextOff(null);
        toggleButton.setBackgroundResource(R.drawable.ic_tap_speak);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the toggle creates a fresh recognizer every time and destroys any old
                // one first, so a recognizer torn down in onError is never reused.
                if (isChecked) {
                    if (speechRecognizer != null) {
                        speechRecognizer.destroy();
                    }
                    speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
                    speechRecognizer.setRecognitionListener(fragment);
                    speechRecognizer.startListening(recognizerIntent);
                    toggleButton.setBackgroundResource(R.drawable.ic_tap_pause);

                    tapText.setText("Tap mic to Stop");
                    speaknowLayout.setVisibility(View.VISIBLE);
                    avLoadingIndicatorView.setVisibility(View.VISIBLE);
                    AnalyticsUtil.sendEvent("AskDoctors", "Click", "TaptoPause", 1L);
                } else {
                    // The toggle can be unchecked by the user, by onEndOfSpeech, by onError or by
                    // a tap on the text field, and each resets the mic UI. The try covers a
                    // recognizer that is already null.
                    try {
                        tapText.setText("Tap to Speak");
                        speaknowLayout.setVisibility(View.INVISIBLE);
                        avLoadingIndicatorView.setVisibility(View.INVISIBLE);
                        toggleButton.setBackgroundResource(R.drawable.ic_tap_speak);
                        speechRecognizer.stopListening();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);

        tapText.setTypeface(typeface);
        headingText.setTypeface(typeface);
        headingBottom.setTypeface(typeface);
        returnedText.setTypeface(typeface);
        charCount.setTypeface(typeface);
        charCount.setTypeface(typeface);
        textDobInput.setTypeface(typeface);
        textViewHeaderType.setTypeface(typeface);
        textViewHeaderGender.setTypeface(typeface);
        textViewHeaderDOB.setTypeface(typeface);
        textViewTermsConSub.setTypeface(typeface, Typeface.BOLD);
        textViewTermsCon.setTypeface(typeface);

        // Initial recognizer for this view; the toggle replaces it whenever listening starts.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity());
        speechRecognizer.setRecognitionListener(this);

        returnedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        });

        // Every listening session uses this intent. It turns partial results on, returns one
        // result per callback, and sets long silence windows.
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                "hi");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                "en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                "ka");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                "te");
        // Asks for at least 20 s of listening, and a 6 s silence window before speech counts as
        // complete or possibly complete, so short pauses in a dictated question don't end the
        // session.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, new Long(20000));

        recognizerIntent.putExtra("android.speech.extra.DICTATION_MODE", true);

        recognizerIntent.putExtra(
                RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, new Long(6000));
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, new Long(6000));

        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                getActivity().getPackageName());

        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);

        // Needed for onPartialResults, which shows text while the user is still speaking.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

        // Because only one result is requested, onPartialResults and onResults read only index 0
        // of the match list.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        AnalyticsUtil.sendEvent("AskDoctors", "Click", "TaptoSpeak", 1L);
        textViewTermsConSub.setText(Html.fromHtml("<u><i>Terms and Conditions</i></u>"));

        mClickLayoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TermsAndConditions.class);
                startActivity(intent);
            }
        });

        returnedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.sendEvent("AskDoctors", "Click", "TypeQuery", 1L);
                // Tapping the field to type switches the mic off: unchecking the toggle runs its
                // off branch, which stops any listening.
                setButtonsVisible(true);
                toggleButton.setBackgroundResource(R.drawable.ic_tap_speak);
                toggleButton.setChecked(false);
            }
        });

        returnedText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter reads as length over 250, so 12 characters shows "12/250". At 251
                // characters submit is disabled with the grey icon until the text is shortened.
                charCount.setText(returnedText.getText().toString().length() + "/250");
                if (returnedText.getText().toString().length() > 250) {
                    submitbutton.setBackgroundResource(R.drawable.ic_send_disable);
                    submitbutton.setEnabled(false);
                } else {
                    submitbutton.setBackgroundResource(R.drawable.ic_send);
                    submitbutton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter turns red while the text is over 250 characters and grey otherwise,
                // in step with the submit state set above.
                if (returnedText.length() > 250) {
                    charCount.setTextColor(Color.parseColor("#ff0000"));
                } else {
                    charCount.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });

        returnedText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Regaining focus with text present brings back the cancel and submit buttons that
                // setButtonsVisible(false) hid.
                if (b && !returnedText.getText().toString().equals("")) {
                    setButtonsVisible(true);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing spokenText as well stops the next recognition result from being
                // prefixed with speech the user just discarded.
                returnedText.setText("");
                setButtonsVisible(false);
                charCount.setText("0/250");
                spokenText = "";
                AnalyticsUtil.sendEvent("AskDoctors", "Click", "ClearText", 1L);
            }
        });

        textDobInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Opens a date picker dialog whenever the field gains focus. The dismiss listener
                // clears focus, so the next tap gains focus again and reopens the picker.
                if (hasFocus) {
                    final Calendar calendar = Calendar.getInstance();
                    final int year = calendar.get(Calendar.YEAR);
                    final int month = calendar.get(Calendar.MONTH);
                    final int day = calendar.get(Calendar.DAY_OF_MONTH);
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_datepicker);
                    final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datepicker);
                    Date currentDate = new Date();

                    // An existing yyyy-MM-dd value seeds the picker, while an empty field or the
                    // 0000-00-00 placeholder starts it at today; an unparsable value is only
                    // logged.
                    if (!textDobInput.getText().toString().equals("") && !textDobInput.getText().toString().equals("0000-00-00")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date;
                        try {
                            date = sdf.parse(textDobInput.getText().toString());
                            Calendar calDate = Calendar.getInstance();
                            calDate.setTime(date);
                            datePicker.updateDate(calDate.get(Calendar.YEAR), calDate.get(Calendar.MONTH), calDate.get(Calendar.DATE));
                            System.out.print("");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        datePicker.updateDate(year, month, day);
                    }

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialog) {
                            textDobInput.clearFocus();
                        }
                    });

                    // Capping the picker at the current time keeps future dates out of the date of
                    // birth.
                    datePicker.setMaxDate(currentDate.getTime());

                    dialog.show();

                    Button done = (Button) dialog.findViewById(R.id.done);
                    done.setTextColor(Color.parseColor("#ffffff"));
                    done.setTypeface(typeface);

                    done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // DatePicker months are zero-based, hence the +1, and single digits
                            // get a leading zero. So day 7 at month index 8 gives "-09-07" after
                            // the year, the same yyyy-MM-dd shape parsed above.
                            int tempDay = datePicker.getDayOfMonth();
                            int tempMonth = datePicker.getMonth() + 1;

                            String day = tempDay < 10 ? "0" + tempDay : "" + tempDay;
                            String month = tempMonth < 10 ? "0" + tempMonth : "" + tempMonth;
                            String year = datePicker.getYear() + "";

                            String datePickerStr = year + "-" + month + "-" + day;
                            textDobInput.setText(datePickerStr);
                            dialog.dismiss();

                        }
                    });
                }
            }
        });
        profileDb = new AppDataStore(context);

        // Cached profiles are used only when a new digest exists and equals the one recorded after
        // the last download. An empty or changed digest calls fetchProfiles instead, which records
        // the new digest once a response arrives.
        profilesDigest = prefs.getString("ProfilesDigest", "");
        newProfilesDigest = prefs.getString("newProfilesDigest", "");
        if (!newProfilesDigest.equals("") && newProfilesDigest.equals(profilesDigest)) {
            loadSavedProfile();
            progressDialog.dismiss();
        } else {
            fetchProfiles();
            progressDialog.dismiss();
        }

        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: empty query, empty date of birth, the accepted case,
                // then the specific too-long or too-short message. For example, "fever since
                // morning" splits on spaces into 3 pieces and is sent, while "high fever" gives 2
                // and gets the too-short toast.
                String query = returnedText.getText().toString();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(returnedText.getWindowToken(), 0);
                AnalyticsUtil.sendEvent("AskDoctors", "Click", "Submit", 1L);
                if (query.equals("")) {
                    Toast.makeText(context, "Please write or speak your health query", Toast.LENGTH_LONG).show();
                } else if (textDobInput.getText().toString().equals("")) {
                    Toast.makeText(context, "All fields are mandatory", Toast.LENGTH_LONG).show();
                } else if (query.length() <= 250 && query.split(" ").length >= 3) {
                    showProgress();
                    // Kept so showAskDocResponse can fill in the server's ids and timestamps and
                    // then store it.
                    currentQuestion = new Question(returnedText.getText().toString());

                    try {
                        String source = "hc";
                        // The source tag depends on the host activity: "ad" inside BaseActivity
                        // and "hc" anywhere else.
                        if (context.getClass().getSimpleName().equals("BaseActivity")) {
                            source = "ad";
                        }
                        // When the "askQ" preference is false, sending is blocked here, and
                        // hasAskedToday treats the user as having already asked.
                        if (prefs.getBoolean("askQ", true)) {
                            askPresenter.setView(AskDoctorsFragment.this);
                            askPresenter.askDoctor(query, source, profile.ppid, dcBookForView.type.toLowerCase(),
                                    genderInput.gender, textDobInput.getText().toString());
                            // The profile is updated with the values that were sent, so
                            // showAskDocResponse saves these choices under the ppid the server
                            // returns.
                            profile.relation = dcBookForView.type.toLowerCase();
                            profile.gender = genderInput.gender;
                            profile.dateOfBirth = textDobInput.getText().toString();
                        } else {
                            dismissProgress();
                            Toast.makeText(context, "Could not accept your query now.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (query.length() > 250) {
                    Toast.makeText(context, "Maximum length of query is 250 characters.", Toast.LENGTH_LONG).show();
                } else if (query.split(" ").length < 3) {
                    Toast.makeText(context, "Oops, your query is too short!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Runs last so the lock overrides the enabled states set above whenever a query was
        // already sent today.
        if (hasAskedToday()) {
            disableInput();
        }
    }

    private void fetchProfiles() {
        // A null or empty user id skips the fetch entirely, so the profile fields stay as they
        // are.
        if (userId == null) {
            return;
        }
        String url = "https://api.example/health_records/get_uprofiles?v=47&device_id=" +
                AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context);
        if (userId.equals("")) {
            return;
        }
        // The body is reparsed with org.json. When its status is true, every profile entry is
        // written to the local store after the store has been cleared.
        Call<JsonObject> call = RetrofitClient.getClient().create(ApiHelper.class).makeRequest(url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject profileJson = new JSONObject(response.body().toString());
                    if (profileJson.getBoolean(UserProfile.STATUS)) {
                        progressDialog.dismiss();
                        JSONObject profilesJson = profileJson.getJSONObject(UserProfile.PROFILES);
                        Iterator<?> keys = profilesJson.keys();
                        // The store is cleared before the loop, so a response with zero profiles
                        // leaves it empty.
                        profileDb.clearUserProfiles();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            try {
                                // Each entry overwrites the fields of the shared profile object
                                // and is saved as JSON under its ppid, so after the loop profile
                                // holds the last entry parsed. A missing key throws, skips the
                                // insert for that entry and leaves the fields set up to that
                                // point.
                                JSONObject obj = profilesJson.getJSONObject(key);
                                profile.firstName = obj.getString(UserProfile.FIRST_NAME);
                                profile.lastName = obj.getString(UserProfile.LAST_NAME);
                                profile.email = obj.getString(UserProfile.EMAIL);
                                profile.mobileNumber = obj.getString(UserProfile.MOBILE_NUMBER);
                                profile.gender = obj.getString(UserProfile.GENDER);
                                profile.dateOfBirth = obj.getString(UserProfile.DATE_OF_BIRTH);
                                profile.ppid = obj.getString(UserProfile.PPID);
                                profile.relation = obj.getString(UserProfile.RELATION).toLowerCase();
                                profile.provider = obj.getString(UserProfile.PROVIDER);
                                profile.providerExists = obj.getBoolean(UserProfile.PROVIDER_EXISTS);
                                profile.providerId = obj.getString(UserProfile.PROVIDER_ID);
                                profile.providerLink = obj.getString(UserProfile.PROVIDER_LINK);
                                profileDb.insertUserProfile(Integer.parseInt(profile.ppid), userId, profile.relation,
                                        gson.toJson(profile));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only the self entry fills the form; its relation was lowercased
                            // above, so "Self" also matches.
                            if (profile.relation.equals("self")) {
                                fillProfileFields(profile);
                            }
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                    // The digest is recorded after any response, even a false status or a parse
                    // error, so the next opening uses the cache. onFailure does not record it, so
                    // the fetch is tried again next time.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("ProfilesDigest", newProfilesDigest);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("ProfilesDigest", newProfilesDigest);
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


    /**
     * Switching the slider to self restores the saved self profile into the form. Switching to
     * other blanks date of birth and gender so another person's details can be entered.
     */
    @Subscribe
    public void onEvent(BookForEvent event) {
        if (event.text.equals(DCBookForView.SELF)) {
            loadSavedProfile();
        } else if (event.text.equals(DCBookForView.OTHER)) {
            clearDobAndGender();
        }
    }

    public void loadSavedProfile() {
        // Only the first matching row is used, and column 2 is read as the profile JSON.
        Cursor cr = profileDb.getSelfProfile(userIdentity);
        if (cr.moveToNext()) {
            String profileJson = cr.getString(2);
            // The parsed profile replaces the current one, so its ppid and relation are what the
            // next submit sends.
            profile = new Gson().fromJson(profileJson,
                    UserProfile.class);
            fillProfileFields(profile);
        }
        cr.close();
    }

    public void clearDobAndGender() {
        textDobInput.setText("");
        genderInput.setGender("");
    }

    private void fillProfileFields(UserProfile profile) {
        try {
            // Dates containing "0000", such as the 0000-00-00 placeholder, show as empty. A null
            // field throws and is reset to "" rather than filling the view, and the same holds for
            // gender and relation below.
            if (profile.dateOfBirth.contains("0000")) {
                textDobInput.setText("");
            } else {
                textDobInput.setText(profile.dateOfBirth);
            }
        } catch (Exception e) {
            profile.dateOfBirth = "";
        }
        try {
            // Only "m" and "f" map to a gender; any other value leaves the gender view unchanged.
            if (profile.gender.equals("m")) {
                genderInput.setGender(DCGenderView.GENDER_MALE);
            } else if (profile.gender.equals("f")) {
                genderInput.setGender(DCGenderView.GENDER_FEMALE);
            }
        } catch (Exception e) {
            profile.gender = "";
        }
        try {
            // Only "self" and "other" select a slider position; any other relation leaves the
            // slider unchanged.
            if (profile.relation.equals("self")) {
                dcBookForView.setType(DCBookForView.SELF);
            } else if (profile.relation.equals("other")) {
                dcBookForView.setType(DCBookForView.OTHER);
            }
        } catch (Exception e) {
            profile.relation = "";
        }
    }

    /**
     * When "askQ" is true, which is its default, this compares the day of the stored submit time
     * with the day of now, both read as yyyy-MM-dd HH:mm:ss. A missing or unparsable stored value
     * throws and returns false, so a user with no submit yet can ask. When "askQ" is false it
     * returns true.
     */
    public boolean hasAskedToday() {
        if (prefs.getBoolean("askQ", true)) {
            lastQueryDate = prefs.getString(PrefKeys.SAVED_LASTSUBMIT, "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            currentDateTime = sdf.format(new Date().getTime());
            Date lastSavedDate;
            Date currentDate;
            try {
                lastSavedDate = sdf.parse(lastQueryDate);
                currentDate = sdf.parse(currentDateTime);
                // Reformatting to dd/MM/yyyy drops the time of day, so 09:00 and 23:59 on the same
                // day compare equal while times on different days never do.
                sdf = new SimpleDateFormat("dd/MM/yyyy");
                return sdf.format(lastSavedDate).equals(sdf.format(currentDate));
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_askdoctors, container, false);
        // Binding here fills every @BindView field before onViewCreated uses them.
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The recognizer is released together with the view and nulled; the toggle creates a new
        // one if listening starts again.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(final boolean visible) {
        // Refreshes context, which is null while the fragment is detached. After 200 ms a visible
        // page logs a screen view, and a hidden page hides the keyboard, but only if an activity
        // is available.
        context = getActivity();
        super.setUserVisibleHint(visible);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    logScreenView();
                } else {
                    if (context != null) {
                        hideKeyboard(context);
                    }
                }
            }
        }, 200);
    }

    public void logScreenView() {
        // Fire-and-forget: both callbacks ignore the outcome, so a failed log has no effect on the
        // screen.
        LogAction logAction = RetrofitClient2.getClient().create(LogAction.class);
        String url = "/log/ask_doctors?v=47&device_id=" +
                AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context);
        Call<JsonObject> call = logAction.logAction(url);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Locks the mic, the text field and submit, hides the details inputs, and replaces the heading
     * with the one-query-per-day notice. It is called at startup when hasAskedToday is true and
     * after every server answer; the try only logs.
     */
    private void disableInput() {
        try {
            toggleButton.setBackgroundResource(R.drawable.ic_disable);
            toggleButton.setEnabled(false);
            returnedText.setEnabled(false);
            submitbutton.setEnabled(false);
            cancelButton.setVisibility(LinearLayout.INVISIBLE);
            returnedText.setHintTextColor(Color.parseColor("#CCCCCC"));
            headingText.setTextColor(Color.parseColor("#333333"));
            headingText.setText("You can send another query tomorrow. To effectively help everyone, we are " +
                    "accepting one query per day.");
            mDetailsInputLayout.setVisibility(LinearLayout.INVISIBLE);
            tapText.setTextColor(Color.parseColor("#CCCCCC"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void storeQuestion(Question question) {
        // A fresh store instance replaces profileDb, then the question is saved with the server
        // id, timestamps and status set in showAskDocResponse.
        profileDb = new AppDataStore(context);
        profileDb.insertQuestion(question.mSID, question.mQuestion, 0, question.mCreated,
                question.mModified, question.mStatus, question.mStatusCode);
    }

    @Override
    public void onBeginningOfSpeech() {
        // Each utterance starts its partial tracking from scratch; text from earlier utterances
        // lives on in spokenText.
        lastPartialText = "";
        partialResults.clear();
        isSpeaking = true;
        setButtonsVisible(false);
        // The overlay lets a tap anywhere stop listening while speech is in progress.
        clickOverLay.setVisibility(LinearLayout.VISIBLE);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.d("SpeechTesting", "Buffered");
    }

    @Override
    public void onEndOfSpeech() {
        try {
            isSpeaking = false;
            // Unchecking runs the toggle's off branch, which resets the mic UI and stops
            // listening. Any exception in this method is ignored.
            toggleButton.setChecked(false);
            speechRecognizer.stopListening();
            if (!returnedText.getText().toString().equals("")) {
                setButtonsVisible(true);
            }
            // Submit is re-enabled here even when the text is empty; the submit handler's own
            // checks reject an empty query.
            submitbutton.setBackgroundResource(R.drawable.ic_send);
            submitbutton.setEnabled(true);
            cancelButton.setVisibility(LinearLayout.VISIBLE);
            avLoadingIndicatorView.setVisibility(LinearLayout.INVISIBLE);
            clickOverLay.setVisibility(LinearLayout.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(int errorCode) {
        speechErrorMessage(errorCode);
        // Only a network error sets the flag, so its toast appears once per fragment, while a
        // server error toasts every time.
        if ((errorCode == SpeechRecognizer.ERROR_NETWORK || errorCode == SpeechRecognizer.ERROR_SERVER) && !connectivityErrorShown) {
            Toast.makeText(context, "Internet connectivity is lost!!", Toast.LENGTH_SHORT).show();
            if (errorCode != SpeechRecognizer.ERROR_SERVER) {
                connectivityErrorShown = true;
            }
        }
        // On ERROR_NO_MATCH the recognizer and UI are left as they are. Any other error tears the
        // recognizer down.
        if (errorCode != SpeechRecognizer.ERROR_NO_MATCH) {
            toggleButton.setChecked(false);
            try {
                speechRecognizer.stopListening();
                speechRecognizer.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulled after destroy; the toggle builds a new recognizer on the next tap.
            speechRecognizer = null;
            clickOverLay.setVisibility(View.GONE);
            avLoadingIndicatorView.setVisibility(LinearLayout.INVISIBLE);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        try {
            ArrayList partialMatches = partialResults
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            Log.d("SpeechTesting", partialMatches.get(0).toString());
            if (lastPartialText.equals("")) {
                lastPartialText = partialMatches.get(0).toString();
            } else {
                // a shorter hypothesis means the recognizer started a new segment; keep the previous one
                if (!lastPartialText.equals(partialMatches.get(0).toString()) &&
                        countWords(partialMatches.get(0).toString()) <= countWords(lastPartialText)) {
                    this.partialResults.add(lastPartialText);
                    lastPartialText = partialMatches.get(0).toString();
                } else if (!lastPartialText.equals(partialMatches.get(0).toString())) {
                    lastPartialText = partialMatches.get(0).toString();
                }
            }
            // ArrayList.toString gives "[a b, c]", and removing the brackets and commas leaves "a
            // b c", which is placed between spokenText and the latest hypothesis. Commas inside
            // recognized words are dropped the same way.
            if (this.partialResults.size() > 0) {
                returnedText.setText(spokenText + " " + this.partialResults.toString().replace("[", "")
                        .replace("]", "").replace(",", "") + " " + lastPartialText);
            } else {
                returnedText.setText(spokenText + " " + partialMatches.get(0).toString());
            }
            // Moves the cursor to the end so the growing text stays in view.
            returnedText.setSelection(returnedText.getText().toString().length());
            if (!returnedText.getText().toString().equals("")) {
                setButtonsVisible(true);
                // Cancel stays hidden while speech is coming in; onResults and onEndOfSpeech show
                // it again.
                cancelButton.setVisibility(LinearLayout.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList matches = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // The final text replaces whatever the partials displayed, and is then appended to
        // spokenText so the next utterance continues after it.
        returnedText.setText(spokenText + " " + matches.get(0).toString());
        returnedText.setSelection(returnedText.getText().toString().length());
        spokenText += " " + matches.get(0).toString();
        cancelButton.setVisibility(LinearLayout.VISIBLE);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    /**
     * Maps each SpeechRecognizer error code to a short message; any code not listed falls to the
     * default text.
     */
    public static String speechErrorMessage(int errorCode) {
        String errorMessage;
        switch (errorCode) {
            case SpeechRecognizer.ERROR_AUDIO:
                errorMessage = "Audio recording error";
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                errorMessage = "Client side error";
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                errorMessage = "Insufficient permissions";
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                errorMessage = "Network error";
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                errorMessage = "Network timeout";
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                errorMessage = "No match";
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                errorMessage = "RecognitionService busy";
                break;
            case SpeechRecognizer.ERROR_SERVER:
                errorMessage = "error from server";
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                errorMessage = "No speech input";
                break;
            default:
                errorMessage = "Didn't understand, please try again.";
                break;
        }
        return errorMessage;
    }

    /**
     * Passing false hides only cancel and swaps submit's icon to the disabled one. Submit stays
     * visible, and its enabled state is not changed in either case.
     */
    public void setButtonsVisible(boolean visible) {
        if (visible) {
            cancelButton.setVisibility(LinearLayout.VISIBLE);
            submitbutton.setVisibility(LinearLayout.VISIBLE);
        } else {
            cancelButton.setVisibility(LinearLayout.INVISIBLE);
            submitbutton.setVisibility(LinearLayout.VISIBLE);
            submitbutton.setBackgroundResource(R.drawable.ic_send_disable);
        }
    }

    public void showProgress() {
        // Made non-cancelable so the user can't back out while the query is being sent. The custom
        // layout is set after show() because ProgressDialog builds its own content the first time
        // it is shown.
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setContentView(R.layout.dialog_filter_fragment);
    }

    public void dismissProgress() {
        // The null check covers calls made before onViewCreated has created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Counts runs of letters: a run ends at a non-letter, or at the last character when that
     * character is a letter. So "hi there" gives 2, "a" gives 1 and "" gives 0, and digits don't
     * count, so "10 mg" gives 1.
     */
    public static int countWords(String s) {
        int wordCount = 0;
        boolean word = false;
        int endOfLine = s.length() - 1;

        for (int i = 0; i < s.length(); i++) {
            if (Character.isLetter(s.charAt(i)) && i != endOfLine) {
                word = true;
            } else if (!Character.isLetter(s.charAt(i)) && word) {
                wordCount++;
                word = false;
            } else if (Character.isLetter(s.charAt(i)) && i == endOfLine) {
                wordCount++;
            }
        }
        return wordCount;
    }

    public static void hideKeyboard(Context mContext) {
        // mContext must be an Activity, because it is cast to one to find the focused view.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Both callbacks dismiss the dialog; showError also adds the server-unreachable toast.
     */
    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showError() {
        dismissProgress();
        Toast.makeText(context, "Could not reach servers.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void storeData(JsonObject jsonObject) {

    }

    @Override
    public void removeData(String column) {

    }

    @Override
    public rx.Observable<JsonObject> loadData(String column) {
        return null;
    }

    @Override
    public void showAskDocResponse(AskDocResponse askDocResponse) {
        // Success needs a true status and a qid other than "0". The qid becomes the question's
        // server id, and the answer's created time serves as both its created and its modified
        // time.
        if (askDocResponse.status && !askDocResponse.qid.equals("0")) {
            currentQuestion.mSID = Integer.parseInt(askDocResponse.qid);
            currentQuestion.mCreated = askDocResponse.created;
            currentQuestion.mModified = askDocResponse.created;
            currentQuestion.mStatus = askDocResponse.responseStatus;
            currentQuestion.mStatusCode = "0";
            storeQuestion(currentQuestion);
            try {
                // Saves the profile as it was sent, with the relation chosen on the slider, under
                // the ppid the server returned.
                profileDb.insertUserProfile(askDocResponse.ppid, userIdentity, dcBookForView.type.toLowerCase(), gson.toJson(profile));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent in = new Intent(context, BaseActivity.class);
            in.putExtra("statusUpdate", true);
            in.putExtra("qid", "" + currentQuestion.mSID);
            returnedText.setText("");
            // Seeds a "status_<qid>" preference holding the first inactive status under key "1"
            // and show set to "1".
            String[] inactiveStatus =  getResources().getStringArray(R.array.inactive_status);
            SharedPreferences.Editor statusStore = prefs.edit();
            JsonObject statusMessage = new JsonObject();
            statusMessage.addProperty("1", inactiveStatus[0]);
            statusMessage.addProperty("show", "1");
            statusStore.putString("status_" + currentQuestion.mSID, statusMessage.toString());
            statusStore.commit();
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            SharedPreferences.Editor editor = prefs.edit();
            // This created time is what hasAskedToday later parses as yyyy-MM-dd HH:mm:ss to keep
            // the input locked for the rest of that day.
            editor.putString(PrefKeys.SAVED_LASTSUBMIT, askDocResponse.created);
            editor.commit();
            // BaseActivity starts as a new task with the old task cleared, and carries
            // statusUpdate and the qid as extras.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
            // Dismissing the dialog and locking the input run 200 ms later, after the activity has
            // been launched.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismissProgress();
                        disableInput();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 200);
        } else {
            // A rejected query also locks the input, and the server's reason is shown when it is
            // not empty.
            disableInput();
            String reason = askDocResponse.reason;
            if (!reason.equals("")) {
                Toast.makeText(context, reason, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public rx.Observable<AskDocResponse> getAskDoctorResponse(String userQuery, String source,
                                                       String ppid, String relation, String gender, String dob) {
        // Builds the askDoctor request from the submitted fields plus the user and device ids
        // taken from AppConstants.
        return askService.askDoctor("47", AppConstants.getUserId(context),
                AppConstants.getAndroidId(context), userQuery, source, ppid, relation, gender, dob);
    }
}
