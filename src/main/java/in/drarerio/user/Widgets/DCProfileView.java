/*
 * A form view that inflates user_details_view and collects name, email, phone, date of birth,
 * gender, relation and visit reason into a UserProfile. The name, email, reason and phone fields
 * report edits to afterTextChanged. That method posts ProfileCompleteEvent on the default EventBus
 * once everything is filled, or ProfileChangedEvent while only a valid email is present; the date
 * dialog posts ProfileChangedEvent itself. setUserProfile fills the fields and keeps the provider
 * data that saveMyDetails later copies back. saveProfile validates every field and writes into the
 * hosting BookAppointmentActivity. setTypeface also stores the font used for the date dialog's
 * button, so until it is called that button gets a null typeface.
 */
package in.drarerio.user.Widgets;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import in.drarerio.user.R;
import in.drarerio.user.bookAppointment.view.BookAppointmentActivity;
import in.drarerio.user.event.ProfileCompleteEvent;
import in.drarerio.user.event.ProfileChangedEvent;
import in.drarerio.user.model.UserProfile;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class DCProfileView extends RelativeLayout implements TextWatcher {

    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText emailInput;
    public EditText phoneInput;
    public EditText reasonInput;
    public EditText dobInput;
    public DCGenderView genderView;
    public DCBookForView bookForView;
    public NonScrollableGridView otherProfilesGrid;
    public UserProfile userProfile;
    /**
     * Copied into the profile by saveMyDetails; stays "0" unless a caller assigns it.
     */
    public String ppid = "0";
    Typeface typeface;
    /**
     * False unless the XML attribute sets it; when false, initViews hides the relation and reason
     * views.
     */
    boolean showExtraFields = false;
    Context context;
    /**
     * These four are filled only by setUserProfile and are written back by saveMyDetails.
     */
    String provider;
    String providerId;
    String providerLink;
    Boolean providerExists = false;
    ScrollView scrollView;
    TextInputLayout reasonLayout,firstNameLayout,lastNameLayout,phoneLayout,emailLayout,dobLayout;
    public DCProfileView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DCProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // showExtraFields must be read before initViews(), which hides fields based on that flag.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DCProfileView,
                0, 0);
        showExtraFields = a.getBoolean(R.styleable.DCProfileView_showExtraFields,false);
        a.recycle();
        initViews();
    }

    public DCProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DCProfileView,
                0, 0);
        showExtraFields = a.getBoolean(R.styleable.DCProfileView_showExtraFields,false);
        a.recycle();
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DCProfileView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DCProfileView,
                0, 0);
        showExtraFields = a.getBoolean(R.styleable.DCProfileView_showExtraFields,false);
        a.recycle();
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.user_details_view, this);
        otherProfilesGrid = (NonScrollableGridView) view.findViewById(R.id.otherProfiles);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        bookForView = ((DCBookForView) view.findViewById(R.id.bookFor));
        firstNameInput =  (EditText) view.findViewById(R.id.fnameInput);
        firstNameInput.addTextChangedListener(this);
        lastNameInput = (EditText) view.findViewById(R.id.lnameInput);
        lastNameInput.addTextChangedListener(this);
        emailInput =  (EditText) view.findViewById(R.id.emailInput);
        emailInput.addTextChangedListener(this);
        reasonInput =  (EditText) view.findViewById(R.id.reasonInput);
        reasonInput.addTextChangedListener(this);
        dobInput =  (EditText) view.findViewById(R.id.dobInput);
        dobInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The dialog opens on gaining focus. Its dismiss listener clears focus again, so
                // the next tap on the field refocuses it and reopens the picker.
                if(hasFocus) {
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_datepicker);
                    final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datepicker);
                    Date date = new Date();
                    // An empty field or the all-zero date starts the picker at today. Otherwise
                    // the text is parsed as yyyy-MM-dd, and on a parse error the picker keeps its
                    // default date.
                    if(!dobInput.getText().toString().equals("") && !dobInput.getText().toString().equals("0000-00-00")){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date mDob = null;
                        try {
                            mDob = sdf.parse(dobInput.getText().toString());
                            Calendar cal1 = Calendar.getInstance();
                            cal1.setTime(mDob);
                            // Calendar months and DatePicker months are both zero-based, so the
                            // month is passed through unchanged.
                            datePicker.updateDate(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH));
                            System.out.print("");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else {
                        datePicker.updateDate(year, month, day);
                    }
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            dobInput.clearFocus();
                        }
                    });
                    // Dates after the moment the dialog opens can't be chosen.
                    datePicker.setMaxDate(date.getTime());
                    dialog.show();
                    Button set = (Button) dialog.findViewById(R.id.done);
                    set.setTextColor(Color.parseColor("#ffffff"));
                    set.setTypeface(typeface);
                    set.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Example: picking 5 March 1990 gives getMonth() 2, so month is 3.
                            // Padding gives "03" and "05", and the text becomes "1990-03-05", the
                            // same format the prefill step parses.
                            int day = datePicker.getDayOfMonth();
                            int month = datePicker.getMonth() + 1;
                            int year = datePicker.getYear();
                            String monthStr = month + "";
                            String dayStr = day + "";
                            if (month < 10) {
                                monthStr = "0" + monthStr;
                            }
                            if (day < 10) {
                                dayStr = "0" + dayStr;
                            }
                            String todaysDate = "" + (year) + "-" + monthStr + "-" + dayStr + "";
                            dobInput.setText(todaysDate);
                            // The date field has no text watcher, so the change is announced here
                            // directly.
                            EventBus.getDefault().post(new ProfileChangedEvent());
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        phoneInput =  (EditText) view.findViewById(R.id.phInput);
        phoneInput.addTextChangedListener(this);
        genderView = ((DCGenderView) view.findViewById(R.id.dcGenderView));
        reasonLayout = (TextInputLayout)view.findViewById(R.id.input_layout_reason);
        firstNameLayout = (TextInputLayout)view.findViewById(R.id.input_layout_fname);
        lastNameLayout = (TextInputLayout)view.findViewById(R.id.input_layout_lname);
        dobLayout = (TextInputLayout)view.findViewById(R.id.input_layout_dob);
        emailLayout = (TextInputLayout)view.findViewById(R.id.input_layout_email);
        phoneLayout = (TextInputLayout)view.findViewById(R.id.input_layout_ph);
        // The phone lookup runs only after genderView and bookForView are found, because setText
        // fires afterTextChanged, which reads both. Any exception, such as a missing phone-state
        // permission, is only printed, so construction continues.
        try {
            TelephonyManager phoneMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneInput.setText(phoneMgr.getLine1Number());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Without a key listener the field can't be typed into, so the dialog is the only way to
        // set it.
        dobInput.setKeyListener(null);
        if(!showExtraFields){
            bookForView.setVisibility(GONE);
            reasonInput.setVisibility(GONE);
            reasonLayout.setVisibility(GONE);
        }
        // A fresh profile exists from the start, so both save methods have a target even if
        // setUserProfile is never called.
        userProfile = new UserProfile("47", AppConstants.getAndroidId(context), AppConstants.getUserId(context));
    }

    public void setTypeface(Typeface typeface){
        firstNameInput.setTypeface(typeface);
        lastNameInput.setTypeface(typeface);
        emailInput.setTypeface(typeface);
        phoneInput.setTypeface(typeface);
        reasonInput.setTypeface(typeface);
        dobInput.setTypeface(typeface);
        this.typeface = typeface;
        // The floating hint paint is private, so it is reached via reflection
        try {
            Field f = reasonLayout.getClass().getDeclaredField(
                    "mCollapsingTextHelper");
            f.setAccessible(true);
            Object collapsingTextHelper = f.get(reasonLayout);
            Field feild = collapsingTextHelper.getClass().getDeclaredField("mTextPaint");
            feild.setAccessible(true);
            TextPaint textPaint = ((TextPaint)(feild.get(collapsingTextHelper)));
            textPaint.setTypeface(typeface);
        } catch (Exception e) {

        }
        try {
            Field f = phoneLayout.getClass().getDeclaredField(
                    "mCollapsingTextHelper");
            f.setAccessible(true);
            Object collapsingTextHelper = f.get(phoneLayout);
            Field feild = collapsingTextHelper.getClass().getDeclaredField("mTextPaint");
            feild.setAccessible(true);
            TextPaint textPaint = ((TextPaint)(feild.get(collapsingTextHelper)));
            textPaint.setTypeface(typeface);
        } catch (Exception e) {

        }
        try {
            Field f = firstNameLayout.getClass().getDeclaredField(
                    "mCollapsingTextHelper");
            f.setAccessible(true);
            Object collapsingTextHelper = f.get(firstNameLayout);
            Field feild = collapsingTextHelper.getClass().getDeclaredField("mTextPaint");
            feild.setAccessible(true);
            TextPaint textPaint = ((TextPaint)(feild.get(collapsingTextHelper)));
            textPaint.setTypeface(typeface);
        } catch (Exception e) {

        }
        try {
            Field f = lastNameLayout.getClass().getDeclaredField(
                    "mCollapsingTextHelper");
            f.setAccessible(true);
            Object collapsingTextHelper = f.get(lastNameLayout);
            Field feild = collapsingTextHelper.getClass().getDeclaredField("mTextPaint");
            feild.setAccessible(true);
            TextPaint textPaint = ((TextPaint)(feild.get(collapsingTextHelper)));
            textPaint.setTypeface(typeface);
        } catch (Exception e) {

        }
        try {
            Field f = dobLayout.getClass().getDeclaredField(
                    "mCollapsingTextHelper");
            f.setAccessible(true);
            Object collapsingTextHelper = f.get(dobLayout);
            Field feild = collapsingTextHelper.getClass().getDeclaredField("mTextPaint");
            feild.setAccessible(true);
            TextPaint textPaint = ((TextPaint)(feild.get(collapsingTextHelper)));
            textPaint.setTypeface(typeface);
        } catch (Exception e) {

        }
        try {
            Field f = emailLayout.getClass().getDeclaredField(
                    "mCollapsingTextHelper");
            f.setAccessible(true);
            Object collapsingTextHelper = f.get(emailLayout);
            Field feild = collapsingTextHelper.getClass().getDeclaredField("mTextPaint");
            feild.setAccessible(true);
            TextPaint textPaint = ((TextPaint)(feild.get(collapsingTextHelper)));
            textPaint.setTypeface(typeface);
        } catch (Exception e) {

        }
        // Resets the relation selector to SELF each time a font is applied.
        bookForView.setType(DCBookForView.SELF);
    }

    /**
     * Returns true only when every field is filled, the email passes isValidEmail and the phone
     * text is exactly 10 characters. Example: "+919876543210" has 13 characters and is rejected,
     * while any 10 characters pass the length check.
     */
    public boolean saveProfile() {
        boolean values = false;
        // Gender and relation are read straight from their views' fields, so they must be non-null
        // here.
        if(firstNameInput.getText().toString().equals("") || lastNameInput.getText().toString().equals("") ||
                emailInput.getText().toString().equals("") || phoneInput.getText().toString().equals("") ||
                reasonInput.getText().toString().equals("") || dobInput.getText().toString().equals("")
                || bookForView.type.equals("") || genderView.gender.equals("")){
            Toast.makeText(context,"Please fill all the fields",Toast.LENGTH_LONG).show();
        }else if(isValidEmail(emailInput.getText().toString()) && phoneInput.getText().toString().length() == 10 && !reasonInput.getText().toString().equals("")){
            values = true;
            userProfile.firstName = firstNameInput.getText().toString();
            userProfile.lastName = lastNameInput.getText().toString();
            userProfile.email = emailInput.getText().toString();
            userProfile.mobileNumber = phoneInput.getText().toString();
            userProfile.relation = bookForView.type;
            userProfile.gender = genderView.gender;
            // The context must be a BookAppointmentActivity, or these casts throw
            // ClassCastException. The reason is stored on that activity's appointment, not on the
            // profile.
            userProfile.dateOfBirth = dobInput.getText().toString();
            ((BookAppointmentActivity)context).userProfile = userProfile;
            ((BookAppointmentActivity)context).appointment.reasonForVisit = reasonInput.getText().toString();
        }else if(phoneInput.getText().toString().length() != 10){
            Toast.makeText(context, "Please enter a valid phone number", Toast.LENGTH_LONG).show();
        }else if(!isValidEmail(emailInput.getText().toString())){
            Toast.makeText(context, "Please enter a valid email address", Toast.LENGTH_LONG).show();
        }else if(reasonInput.getText().toString().length()<1){
            Toast.makeText(context, "Please enter a valid reason for visit", Toast.LENGTH_LONG).show();
        }
        return values;
    }

    public boolean isValidEmail(String target) {
        Pattern EMAIL_REGEX =
                Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
        return EMAIL_REGEX.matcher(target).matches();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The date, gender and relation views don't feed this watcher. When one of them is chosen
        // last, no completion event is posted until a text field changes.
        if(!firstNameInput.getText().toString().equals("") && !lastNameInput.getText().toString().equals("") &&
                !emailInput.getText().toString().equals("") && !phoneInput.getText().toString().equals("") &&
                !reasonInput.getText().toString().equals("") && !dobInput.getText().toString().equals("")
                && !genderView.gender.equals("") && !bookForView.type.equals("")){
            EventBus.getDefault().post(new ProfileCompleteEvent());
        }else {
            // Example: with only first name and a valid email entered, each keystroke posts
            // ProfileChangedEvent. With an invalid or empty email, nothing is posted.
            if(!emailInput.getText().toString().equals("") && isValidEmail(emailInput.getText().toString())){
                EventBus.getDefault().post(new ProfileChangedEvent());
            }
        }
    }

    /**
     * Each setText below triggers afterTextChanged, so filling a complete profile posts events
     * while the fields load.
     */
    public void setUserProfile(UserProfile userProfile){
        this.userProfile = userProfile;
        firstNameInput.setText(userProfile.firstName);
        lastNameInput.setText(userProfile.lastName);
        emailInput.setText(userProfile.email);
        phoneInput.setText(userProfile.mobileNumber);
        // A null date leaves the current text in place, and any date containing "0000" is shown as
        // empty.
        if(userProfile.dateOfBirth != null) {
            if (userProfile.dateOfBirth.contains("0000")) {
                dobInput.setText("");
            } else {
                dobInput.setText(userProfile.dateOfBirth);
            }
        }
        try {
            // Only "m" and "f" change the gender view; other values leave it as it was. A null
            // gender throws inside the try, and the catch turns it into "".
            if(userProfile.gender.equals("m")){
                genderView.setGender(DCGenderView.GENDER_MALE);
            }else if(userProfile.gender.equals("f")){
                genderView.setGender(DCGenderView.GENDER_FEMALE);
            }
        }catch (Exception e){
            userProfile.gender ="";
        }
        try {
            // SELF hides the grid but keeps its space (INVISIBLE), and OTHER shows it. A null
            // relation is caught and set to "", so the toLowerCase call below can't fail on null.
            if (this.userProfile.relation.equals(DCBookForView.SELF)) {
                otherProfilesGrid.setVisibility(View.INVISIBLE);
            } else if (this.userProfile.relation.equals(DCBookForView.OTHER)) {
                otherProfilesGrid.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            this.userProfile.relation = "";
        }
        bookForView.setType(userProfile.relation.toLowerCase());
        provider = "gplus";
        providerId = userProfile.providerId;
        providerLink = userProfile.providerLink;
        providerExists = userProfile.providerExists;
    }

    /**
     * Only a valid email is required here. Other fields are copied as they are, even when empty,
     * and the relation is always SELF. Provider fields come from the last setUserProfile() call
     * and are null (providerExists false) if it was never called. Returns whether the profile was filled.
     */
    public boolean saveMyDetails() {
        boolean value = false;
        if (!emailInput.getText().equals("") && isValidEmail(emailInput.getText().toString())) {
            value = true;
            // The identity fields are set again because setUserProfile may have replaced the
            // profile created in initViews.
            userProfile.v = "47";
            userProfile.deviceId = AppConstants.getAndroidId(context);
            userProfile.userId = AppConstants.getUserId(context);
            userProfile.ppid = ppid;
            userProfile.firstName = firstNameInput.getText().toString();
            userProfile.lastName = lastNameInput.getText().toString();
            userProfile.email = emailInput.getText().toString();
            userProfile.mobileNumber = phoneInput.getText().toString();
            userProfile.dateOfBirth = dobInput.getText().toString();
            userProfile.gender = genderView.gender;
            userProfile.relation = DCBookForView.SELF;
            userProfile.provider = provider;
            userProfile.providerId = providerId;
            userProfile.providerLink = providerLink;
            userProfile.providerExists = providerExists;
            // Two analytics events are sent for each successful save.
            AnalyticsUtil.sendEvent("My Details", "Click", "EMail", 1L);
            AnalyticsUtil.sendEvent("My Details", "Click", "Mobile Number", 1L);
        }
        return value;
    }

    public void setOtherProfilesVisible(boolean value){
        // GONE also removes the grid's layout space, unlike the INVISIBLE used by setUserProfile.
        if(!value){
            otherProfilesGrid.setVisibility(View.GONE);
        }else {
            otherProfilesGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Email is cleared first. Every later setText then fires afterTextChanged with an empty email,
     * and both branches there need a non-empty email, so no events are posted. The reason field,
     * gender and relation are left as they are.
     */
    public void clearInputs(){
        emailInput.setText("");
        firstNameInput.setText("");
        lastNameInput.setText("");
        phoneInput.setText("");
        dobInput.setText("");
    }

    /**
     * Clears focus on each input directly instead of calling the superclass method. Clearing the
     * date field's focus doesn't open its dialog, since that happens only on gaining focus.
     */
    @Override
    public void clearFocus() {
        emailInput.clearFocus();
        firstNameInput.clearFocus();
        lastNameInput.clearFocus();
        phoneInput.clearFocus();
        dobInput.clearFocus();
        try {
            reasonInput.clearFocus();
        }catch (Exception e){
            //ignore
        }
    }
}
