/*
 * Injects its parts, binds the views, adds the videos fragment only on a fresh start, then
 * registers itself with the presenter and asks it to load the doctor id from the intent. The
 * presenter drives the rest through the view methods: createProfileRequest and loadData build
 * calls, handleProfileResponse hands the reply back, and showDoctor fills the screen using the
 * presenter's clinics and timingsByClinic as they stand when it runs.
 */
package in.drarerio.user.doctorProfile.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCDocFollowView;
import in.drarerio.user.Widgets.DCShareViewProfile;
import in.drarerio.user.Widgets.NonScrollListView;
import in.drarerio.user.adapter.ClinicAdapter;
import in.drarerio.user.adapter.ExpertiseAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.doctorProfile.presenter.DoctorProfilePresenter;
import in.drarerio.user.model.DoctorObject;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.utils.AppConstants;

import javax.inject.Inject;

import rx.Observable;

/**
 * A doctor's profile: photo, bio, followers, follow and share, expertise, clinics (with timings,
 * map and booking) and the doctor's videos. Needs the String extra "doctorID". The presenter loads
 * the doctor from the local store, or from the network through createProfileRequest.
 */
public class DoctorProfileActivity extends AppCompatActivity implements DoctorProfileView {

    /**
     * Both are null until the AppComponent inject call in onCreate; every later method relies on
     * them.
     */
    @Inject DoctorProfilePresenter presenter;
    @Inject RxApiHelper apiHelper;
    /** Shown and filled by DCDocFollowView when the doctor has followers. */
    public TextView followHeader, followtextView;
    /** "Follow me at ..." line that DCShareViewProfile shows while it takes the screenshot. */
    public TextView follewMe;
    TextView nameView, specializationView, qualificationView, experienceView;
    SimpleDraweeView profileImage;
    DCDocFollowView followView;
    DCShareViewProfile shareView;
    NonScrollListView expertiseList, clinicList;
    ProgressBar progressBar;
    /**
     * Null when the "doctorID" extra is missing, and that null then reaches the fragment
     * arguments, the presenter and the request URL.
     */
    String doctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);
        ((AppController) getApplication()).getAppComponent().inject(this);
        followHeader = (TextView) findViewById(R.id.followHeader);
        followtextView = (TextView) findViewById(R.id.followtextView);
        follewMe = (TextView) findViewById(R.id.follewMe);
        nameView = (TextView) findViewById(R.id.profileName);
        specializationView = (TextView) findViewById(R.id.profileSpecialization);
        qualificationView = (TextView) findViewById(R.id.profileQualification);
        experienceView = (TextView) findViewById(R.id.profileExperience);
        profileImage = (SimpleDraweeView) findViewById(R.id.profileImage);
        followView = (DCDocFollowView) findViewById(R.id.profileFollowView);
        shareView = (DCShareViewProfile) findViewById(R.id.profileShareView);
        expertiseList = (NonScrollListView) findViewById(R.id.expertiseList);
        clinicList = (NonScrollListView) findViewById(R.id.clinicList);
        progressBar = (ProgressBar) findViewById(R.id.profileProgress);

        doctorId = getIntent().getStringExtra("doctorID");
        // A restored activity gets its fragments back from the fragment manager, so adding on
        // recreation would stack a second videos fragment.
        if (savedInstanceState == null) {
            DoctorsVideosFragment videosFragment = DoctorsVideosFragment.newInstance();
            Bundle args = new Bundle();
            args.putString("DoctorID", doctorId);
            videosFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.doctorVideosContainer, videosFragment).commit();
        }
        // The view is set before loadDoctor so the presenter has somewhere to deliver its
        // callbacks.
        presenter.setView(this);
        presenter.loadDoctor(doctorId);
    }

    @Override
    public Observable<JsonElement> createProfileRequest(String doctorId) {
        // The doctor id and getUserIdParam's text are appended as they are, with no URL encoding.
        String url = "https://app.example/videos/doctor_profile?v=47&device_id=" + AppConstants.getAndroidId(this)
                + AppConstants.getUserIdParam(this) + "&did=" + doctorId;
        // makeRequest emits JsonObject, a subclass of JsonElement, so the cast only widens the
        // item type and cannot fail.
        return apiHelper.makeRequest(url).cast(JsonElement.class);
    }

    @Override
    public void handleProfileResponse(JsonElement response) {
        // getAsJsonObject throws IllegalStateException when the reply is an array, a primitive or
        // JSON null.
        presenter.onProfileResponse(response.getAsJsonObject());
    }

    @Override
    public void showDoctor(DoctorObject doctor) {
        progressBar.setVisibility(View.GONE);
        nameView.setText(doctor.getDoctorName());
        specializationView.setText(doctor.getSpecialization());
        qualificationView.setText(doctor.getQualification());
        experienceView.setText(doctor.getExperience());
        // Only spaces in the photo path are escaped, e.g. "/pic/dr a.jpg" becomes
        // "/pic/dr%20a.jpg".
        profileImage.setImageURI(Uri.parse("https://healthvideos.example" + doctor.getPpic().replace(" ", "%20")));
        // The expertise arrives as a list text such as ["Diabetes","Thyroid"].
        String expertise = doctor.getExpertise().replace("[", "").replace("]", "").replace("\"", "").trim();
        // Trace: ["Diabetes", "Thyroid"] strips to Diabetes, Thyroid and the split, which eats
        // whitespace around commas, gives two rows; "[]" strips to "", mapped to an empty array
        // because splitting "" would yield one blank row.
        expertiseList.setAdapter(new ExpertiseAdapter(this, expertise.equals("") ? new String[0] : expertise.split("\\s*,\\s*")));
        clinicList.setAdapter(new ClinicAdapter(this, presenter.clinics, doctor.getID(), presenter.timingsByClinic, doctor));
        followView.setDoctor(doctor);
        // The share view gets the raw photo path, not the escaped URI built above.
        shareView.setProfile(doctor.getDoctorName(), doctor.mShareURL, doctor.getPpic(), doctor.mGender);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public void showError(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, "Could not load the profile", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void storeData(JsonObject data) {
    }

    @Override
    public void removeData(String name) {
    }

    @Override
    public void clearData() {
    }

    @Override
    public Observable<JsonObject> loadData(String url) {
        return apiHelper.makeRequest(url);
    }
}
