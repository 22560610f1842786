/*
 * Shows the signed-in user's appointments in two lists, upcoming and past, and lets the user
 * cancel an appointment. When the view is created, the fragment asks AppointmentPresenter to fetch
 * from the server. Later refreshes, after each resume and on an AppointmentsRefreshEvent, reload
 * from the presenter's cache. Both paths end in updateAppointmentLists, which copies the
 * presenter's two maps into the adapters. Cancelling is driven by a CancelAppointmentEvent.
 * CancelApptPresenter then calls back showCancelResponse or showCancelError. A single
 * ProgressDialog is shared by the loading and cancelling flows, and each redraw dismisses it.
 */
package in.drarerio.user.home.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.NonScrollListView;
import in.drarerio.user.adapter.AppointmentAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.event.AppointmentsRefreshEvent;
import in.drarerio.user.event.CancelAppointmentEvent;
import in.drarerio.user.home.model.CancelAppointment;
import in.drarerio.user.home.presenter.AppointmentPresenter;
import in.drarerio.user.home.presenter.CancelApptPresenter;
import in.drarerio.user.model.Appointment;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.retrofit.model.CancelApptResponse;
import in.drarerio.user.utils.AppConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for both presenters, which call back into storeData, loadData, clearData,
 * showCancelResponse and showCancelError.
 */
public class MyAppntsFragment extends Fragment implements CancelApptView, DoctorListView {

    com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * Created on the first redraw that finds appointments, then reused; later redraws swap in the
     * new map and notify.
     */
    AppointmentAdapter upcomingAdapter, pastAdapter;

    Context context;

    Typeface typeface;

    String userId;

    @BindView(R.id.upAppntsList)
    NonScrollListView upAppntsListView;

    @BindView(R.id.pastAppntsList)
    NonScrollListView pastApptListView;

    @BindView(R.id.noAppntText)
    TextView noAppntText;

    @BindView(R.id.upLabel)
    TextView upLabel;

    @BindView(R.id.pastLabel)
    TextView pastLable;

    ProgressDialog progressDialog;

    @Inject
    RxApiHelper apiHelper;

    AppointmentPresenter appointmentPresenter;

    @Inject
    CancelApptPresenter cancelApptPresenter;

    @Inject
    CancelAppointment cancelAppointment;

    /**
     * Ids for which a cancel request has already been sent. Entries are never removed, so each id
     * triggers at most one request while this fragment instance lives.
     */
    ArrayList<String> cancelledAppointmentIds = new ArrayList<>();

    /**
     * Both maps are replaced by the presenter's own map references on every load or refresh.
     * LinkedHashMap keeps insertion order, so rows appear in the order the presenter filled them.
     */
    LinkedHashMap<String, Appointment> upcomingAppointments = new LinkedHashMap<>();
    LinkedHashMap<String, Appointment> pastAppointments = new LinkedHashMap<>();
    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first; it is paired with unregister in onPause, so events are only handled while
        // resumed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The Handler is created on the main thread, so the cached reload runs there one second
        // (1000 ms) after resuming. It relies on appointmentPresenter having been built in
        // onViewCreated.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshAppointments();
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_appnts, container, false);
        context = getActivity();
        // Views must be bound and context set before setupViews, which styles the bound labels and
        // reads the user id from context.
        ButterKnife.bind(this, v);
        setupViews();
        injectComponent();
        // cancelApptPresenter is set only by injection, so setView must come after injectComponent.
        cancelApptPresenter.setView(MyAppntsFragment.this);
        return v;
    }

    private void injectComponent() {
        ((AppController) getActivity().getApplication()).getAppComponent().inject(MyAppntsFragment.this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // The presenter is built here rather than in onCreateView, so it exists before
            // loadAppointments and before any resume or event handler uses it.
            appointmentPresenter = new AppointmentPresenter(context);
            appointmentPresenter.initialize();
            appointmentPresenter.setView(MyAppntsFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fetch appointment for the user on creation of view
        loadAppointments();
    }

    private void setupViews() {
        // user_id
        userId = AppConstants.getUserId(context);

        // initialize ui elements
        // create custom fonts
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");

        // listview settings
        // disable clicks on list items
        upAppntsListView.setOnItemClickListener(null);
        pastApptListView.setOnItemClickListener(null);

        // One dialog instance serves both the initial load and cancel requests; its layout is
        // replaced on each show.
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        upLabel.setTypeface(typeface);
        upLabel.setPadding(30, 30, 30, 30);
        upLabel.setTextSize(18);
        upLabel.setText("Upcoming");
        pastLable.setTypeface(typeface);
        pastLable.setPadding(30, 30, 30, 30);
        pastLable.setTextSize(18);
        pastLable.setText("Past");
    }

    /**
     * loadCachedAppointments fills the presenter's maps from its cache, and the fragment takes
     * those same map objects before redrawing.
     */
    private void refreshAppointments() {
        appointmentPresenter.loadCachedAppointments();
        upcomingAppointments = appointmentPresenter.upcomingAppointments;
        pastAppointments = appointmentPresenter.pastAppointments;
        updateAppointmentLists();
    }

    private void loadAppointments() {
        // display progress dailog
        try {
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Set after show(), because a ProgressDialog builds its default layout when first
            // shown and would overwrite a content view set earlier.
            progressDialog.setContentView(R.layout.dialog_filter_fragment);
            // The label sits inside the custom dialog layout, so it is looked up on the dialog
            // rather than on the fragment view.
            TextView progressBarText = ButterKnife.findById(progressDialog, R.id.progressBarText);
            progressBarText.setTypeface(typeface);
            progressBarText.setText("Loading..");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // prepare request url
            String url = "https://api.example/user/get_appointments"
                    + "?v=47"
                    + "&device_id="
                    + AppConstants.getAndroidId(getActivity())
                    + AppConstants.getUserIdParam(getActivity());
            // The maps are read right after the request starts. When the response reaches
            // storeData, refreshAppointments redraws from the updated cache.
            appointmentPresenter.loadAppointments(url);
            upcomingAppointments = appointmentPresenter.upcomingAppointments;
            pastAppointments = appointmentPresenter.pastAppointments;
            updateAppointmentLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always dismisses the dialog first, then picks one of three layouts. With both maps empty,
     * only the empty-state text shows. Otherwise each section shows only if its map has entries.
     * Example: 0 upcoming and 3 past hides upLabel and the upcoming list, and shows the past label
     * and list.
     */
    private void updateAppointmentLists() {
        try {
            // Exceptions from dismiss are ignored so the redraw still runs.
            progressDialog.dismiss();
        } catch (Exception e) {
        }

        // The empty state applies only when both maps are empty.
        if (!(upcomingAppointments.size() > 0 || pastAppointments.size() > 0)) {

            // no appointments
            upLabel.setVisibility(View.GONE);
            pastLable.setVisibility(View.GONE);
            noAppntText.setTypeface(typeface);
            noAppntText.setVisibility(View.VISIBLE);
            upAppntsListView.setVisibility(View.GONE);
            pastApptListView.setVisibility(View.GONE);
        }
        else {
            // appointments available
            upAppntsListView.setVisibility(View.VISIBLE);

            noAppntText.setVisibility(View.GONE);

            // add adapter to appointment list
            if (upcomingAdapter == null) {
                upcomingAdapter = new AppointmentAdapter(context, upcomingAppointments, typeface, AppointmentAdapter.userRole);
            }
            else {
                upcomingAdapter.appointments = upcomingAppointments;
                upcomingAdapter.notifyDataSetChanged();
            }
            // setAdapter is called on every redraw, including when the adapter already existed and
            // was only notified.
            upAppntsListView.setAdapter(upcomingAdapter);

            pastApptListView.setVisibility(View.VISIBLE);
            if (pastAdapter == null) {
                pastAdapter = new AppointmentAdapter(context, pastAppointments, typeface, AppointmentAdapter.providerRole);
            }
            else {
                pastAdapter.appointments = pastAppointments;
                pastAdapter.notifyDataSetChanged();
            }
            pastApptListView.setAdapter(pastAdapter);
            // Visibility is first set to VISIBLE above, then an empty section is hidden again
            // together with its label.
            if (upcomingAppointments.size() < 1) {
                upLabel.setVisibility(View.GONE);
                upAppntsListView.setVisibility(View.GONE);
            }
            else {
                upLabel.setVisibility(View.VISIBLE);
            }

            if (pastAppointments.size() < 1) {
                pastLable.setVisibility(View.GONE);
                pastApptListView.setVisibility(View.GONE);
            }
            else {
                pastLable.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public  void onEvent(AppointmentsRefreshEvent msg){
        refreshAppointments();
    }

    @Subscribe
    public void onEvent(CancelAppointmentEvent msg){
        // Repeated events for the same appointment id are ignored, so only one cancel request per
        // id is sent.
        if(!cancelledAppointmentIds.contains(msg.text)){
            Log.d("Testing","appt_id"+msg.text);
            cancelledAppointmentIds.add(msg.text);
            Log.d("Testing","cancelled"+ cancelledAppointmentIds.toString());

            try {
                progressDialog.setCancelable(false);
                progressDialog.show();
                progressDialog.setContentView(R.layout.dialog_filter_fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request carries "47", the user id, the device id and the appointment id from the
            // event. The outcome arrives in showCancelResponse or showCancelError.
            cancelApptPresenter.cancelAppointment(cancelAppointment.cancel("47", AppConstants.getUserId(context), AppConstants.getAndroidId(context), msg.text));
        }
    }

    @Override
    public void clearData() {
        progressDialog.dismiss();
    }

    @Override
    public void removeData(String tag) {

    }

    @Override
    public void storeData(com.google.gson.JsonObject jsonObject) {
        // Hands the response to the presenter, which fills the store that refreshAppointments
        // reads, then draws it.
        appointmentPresenter.parseAppointments(jsonObject);
        refreshAppointments();
    }

    @Override
    public rx.Observable<com.google.gson.JsonObject> loadData(String url) {
        // The request Observable comes straight from the injected apiHelper for the given url.
        return apiHelper.makeRequest(url);
    }

    @Override
    public void showCancelResponse(CancelApptResponse response) {
        // Only status true with statusCode 0 updates the local copy and redraws, and that redraw
        // dismisses the dialog. Code 1 shows the server's failureReason. Code -1, or status false,
        // shows a generic message. Any other code shows nothing.
        if(response.status) {
            if (response.statusCode == 0) {
                cancelApptPresenter.updateLocalAppointment(response);
                // Local Key Updated
                refreshAppointments();
            } else if (response.statusCode == 1) {
                // Error from server
                Toast.makeText(context, response.failureReason, Toast.LENGTH_SHORT).show();
            }else if (response.statusCode == -1){
                Toast.makeText(context, "Unknown error", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(context, "Unknown error", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showCancelError(String toastMessage) {
        // Dismisses the dialog opened for the cancel request before showing the error.
        progressDialog.dismiss();
        Toast.makeText(context, toastMessage,Toast.LENGTH_SHORT).show();
    }
}
