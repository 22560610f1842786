/*
 * A screen that lets a viewer send a written health question while watching a healthcast, or sends
 * them to the home screen once the cast is over. onCreateView reads the hosting
 * WatchHealthCastActivity's video state into mode and uses it to show either the input panel
 * (upcoming or in progress) or the ask-doctors panel (past). A TextWatcher keeps the 250-character
 * counter and the submit button's state in step with the text. Submit checks the text, sends it
 * through AskDoctorService, and on success fills a Question with the server's id and timestamps
 * and stores it locally. The mode field also picks the thank-you text in that callback.
 */
package in.drarerio.user.healthcastWatch.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.drarerio.user.R;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.model.Question;
import in.drarerio.user.retrofit.AskDoctorService;
import in.drarerio.user.retrofit.RetrofitClient;
import in.drarerio.user.retrofit.model.AskDocResponse;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthcastAskDoctors extends Fragment {
    @BindView(R.id.inputLayout)
    RelativeLayout inputLayout;
    @BindView(R.id.askDocLayout)
    LinearLayout askDocLayout;
    @BindView(R.id.askDoctors)
    Button askDoctor;
    @BindView(R.id.askDoctorsLabel)
    TextView askDocDesc;
    @BindView(R.id.bottomlabel)
    TextView bottomText;
    @BindView(R.id.textWrite)
    EditText returnedText;
    @BindView(R.id.charsCount)
    TextView charCount;
    @BindView(R.id.textHeading)
    TextView headingText;

    @BindView(R.id.btnSubmit)
    Button submitbutton;
    @BindView(R.id.btnCancel)
    LinearLayout cancelButton;
    /**
     * The hosting activity, captured in onCreateView and used later by toasts, the network
     * callback and saveQuestion.
     */
    Context context;
    /**
     * Holds one of PrefKeys.UPCOMING, IN_PROGRESS or PAST, copied from the host's video once per
     * view creation.
     */
    String mode;

    public static String preferencesName = "DOCTORS_CIRCLE_PREFERENCES";

    /**
     * Takes no arguments: the video and its state are read from the host activity instead.
     */
    public static HealthcastAskDoctors newInstance() {
        HealthcastAskDoctors fragment = new HealthcastAskDoctors();
        return fragment;
    }

    public HealthcastAskDoctors() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // Loaded from assets on every view creation and applied to each text view below.
        Typeface fontapply = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");

        View rootView = inflater.inflate(
                R.layout.fragment_healthcast_askdoctors, container, false);
        // Must run before any @BindView field is touched; until then those fields are null.
        ButterKnife.bind(this, rootView);
        headingText.setTypeface(fontapply);
        // Default so that mode is never null for the equals checks below, even if the lookup that
        // follows throws.
        mode = PrefKeys.UPCOMING;

        // Throws if the host is not a WatchHealthCastActivity or its video is null; the exception
        // is caught and mode stays UPCOMING.
        try {
            mode = ((WatchHealthCastActivity) getActivity()).video.mState;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        askDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the task means Back does not return to the healthcast.
                Intent intent = new Intent(context, BaseActivity.class);
                // Open the home screen as a fresh task
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        askDocDesc.setTypeface(fontapply);
        // Any value other than these three leaves both panels as inflated and sends no analytics
        // event.
        if (mode.equals(PrefKeys.UPCOMING) || mode.equals(PrefKeys.IN_PROGRESS)) {
            inputLayout.setVisibility(View.VISIBLE);
            askDocLayout.setVisibility(View.GONE);
            if (mode.equals(PrefKeys.IN_PROGRESS)) {
                headingText.setText("Get your query answered in Live Healthcast.");
            }
            else if(mode.equals(PrefKeys.UPCOMING)){
                headingText.setText("Ask now to get answers in live healthcast.");
            }
            AnalyticsUtil.sendEvent("HealthCast", "AskDoctors", "ClickOnAskDoctors", 1L);
        } else if (mode.equals(PrefKeys.PAST)) {
            inputLayout.setVisibility(View.GONE);
            askDocLayout.setVisibility(View.VISIBLE);
            headingText.setText("");
        }

        bottomText.setTypeface(fontapply);
        returnedText.setTypeface(fontapply);
        charCount.setTypeface(fontapply);
        // Setting the text to empty also fires the TextWatcher, which writes the same counter text
        // and hides this button because the length is 0.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnedText.setText("");
                charCount.setText("0/250");
            }
        });


        // Stays disabled until the first text change, when the watcher enables it for 250
        // characters or fewer.
        submitbutton.setEnabled(false);
        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so it closes even when the query is
                // rejected.
                String query = returnedText.getText().toString();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(returnedText.getWindowToken(), 0);
                AnalyticsUtil.sendEvent("HealthCast", "AskNow", "Submit", 1L);
                // Checks run in order: empty text, then fewer than three space-separated pieces,
                // then more than 250 characters. For example, "headache" splits into 1 piece and
                // gets "short", while "my head aches" gives 3 and passes.
                if (returnedText.getText().toString().equals("")) {
                    Toast.makeText(context, "Please write your health query", Toast.LENGTH_LONG).show();
                } else if (query.split(" ").length < 3) {
                    Toast.makeText(context, "Your query is short.", Toast.LENGTH_LONG).show();
                } else if (query.length() > 250 || query.split(" ").length < 3) {
                    /*If edit text contains more than 250 characters or less than 3 words than dont perform any action*/
                } else {
                    // Built from the text now; the server fields are filled only if the response
                    // reports success.
                    final Question question = new Question(returnedText.getText().toString());
                    AskDoctorService askDoctorService = RetrofitClient.getClient().create(AskDoctorService.class);
                    // The video id comes from the host activity again, so the same cast used for
                    // mode must succeed here.
                    Call<AskDocResponse> askDocResponse = askDoctorService.askDoctor("47",
                            AppConstants.getUserId(context), AppConstants
                                    .getAndroidId(context), query, "hc", ((WatchHealthCastActivity) getActivity()).video.getID());
                    // Runs asynchronously; Retrofit on Android delivers onResponse and onFailure
                    // on the main thread, so the views can be updated directly.
                    askDocResponse.enqueue(new Callback<AskDocResponse>() {
                        @Override
                        public void onResponse(Call<AskDocResponse> call, Response<AskDocResponse> response) {
                            // Retrofit returns a null body for non-2xx responses, and these get
                            // the same message as a network failure.
                            AskDocResponse responseModel = response.body();
                            if (responseModel == null) {
                                Toast.makeText(context, "Could not reach servers.", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (responseModel.status) {
                                // The modified time is set equal to the created time, and the
                                // status code is always "0" for a new question.
                                question.mSID = Integer.parseInt(responseModel.qid);
                                question.mCreated = responseModel.created;
                                question.mModified = responseModel.created;
                                question.mStatus = responseModel.responseStatus;
                                question.mStatusCode = "0";

                                // The question is stored before the text is cleared. Clearing
                                // fires the watcher, which hides bottomText, so bottomText must be
                                // made visible afterwards.
                                saveQuestion(question);
                                returnedText.setText("");
                                // In PAST mode no thank-you text is set, but the input panel is
                                // hidden in that mode anyway.
                                if(mode.equals(PrefKeys.IN_PROGRESS)){
                                    bottomText.setText("Thank you. Your query will be answered in healthcast. Stay tuned!");
                                }else if(mode.equals(PrefKeys.UPCOMING)){
                                    bottomText.setText("Thank you. Tune in to live healthcast to get answer for your query.");
                                }
                                bottomText.setVisibility(View.VISIBLE);
                            } else {
                                // The server's reason is shown only when it is non-empty.
                                String msg = responseModel.reason;
                                if (!msg.equals("")) {
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                }

                            }

                        }

                        @Override
                        public void onFailure(Call<AskDocResponse> call, Throwable t) {
                            // Covers both network errors and responses that could not be
                            // converted.
                            Toast.makeText(context, "Could not reach servers.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

        returnedText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                cancelButton.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.GONE);
                charCount.setVisibility(View.VISIBLE);
                // Shows the current length over the limit, e.g. 260 characters gives "260/250" and
                // disables submit.
                charCount.setText(returnedText.getText().toString().length() + "/250");
                // Exactly 250 characters is still allowed.
                if (returnedText.getText().toString().length() > 250) {
                    submitbutton.setBackgroundResource(R.drawable.ic_send_disable);
                    submitbutton.setEnabled(false);
                } else {
                    submitbutton.setBackgroundResource(R.drawable.ic_send);
                    submitbutton.setEnabled(true);
                }
                // The cancel button shows whenever there is any text and is hidden only when the
                // field is empty.
                if (returnedText.getText().toString().length() == 0) {
                    cancelButton.setVisibility(View.INVISIBLE);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same threshold as the submit check: red above 250 characters, grey
                // otherwise.
                if (returnedText.length() > 250) {
                    int colorValue = Color.parseColor("#ff0000");
                    charCount.setTextColor(colorValue);
                } else {
                    charCount.setTextColor(Color.parseColor("#cccccc"));
                }
            }
        });

        returnedText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        return rootView;
    }

    /**
     * Uses the context kept from onCreateView, so it also works after the fragment is detached.
     */
    private void saveQuestion(Question question) {
        // Writes the server id, the question text, 0, both timestamps and the status fields into
        // the local store.
        new AppDataStore(context).insertQuestion(question.mSID, question.mQuestion, 0, question.mCreated, question.mModified,
                question.mStatus, question.mStatusCode);
    }
}
