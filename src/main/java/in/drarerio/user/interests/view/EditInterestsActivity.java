/*
 * Screen where the user chooses health interests and saves them to the server. onCreate injects
 * dependencies and attaches this activity to the SetPrefsPresenter. It then loads the stored
 * interests JSON into originalInterests, puts an editable copy in selectedInterests, and shows a
 * new EditInterestsFragment. The save menu item checks hasChanges, turns the selection into
 * preferenceIds and calls presenter.savePreferences, which takes the request from requestSetPrefs
 * and reports through onPreferencesSaved, onError or hideProgress. A successful save stores the
 * results in SharedPreferences and finishes with a result chosen by the "from" extra.
 */
package in.drarerio.user.interests.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.drarerio.user.R;
import in.drarerio.user.app.AppController;
import in.drarerio.user.event.FlagHolder;
import in.drarerio.user.home.view.HealthFeedFragment;
import in.drarerio.user.interests.model.SetPrefsApi;
import in.drarerio.user.interests.presenter.SetPrefsPresenter;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.retrofit.model.SetPrefsResp;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class EditInterestsActivity extends ActionBarActivity implements SetPrefsView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.noticeText)
    TextView noticeTextView;
    Context context;
    public Typeface typeface;
    TextView titleView;
    @BindView(R.id.label)
    TextView lable;
    ProgressDialog progressDialog;
    Dialog dialog;
    String from = "";
    public EditInterestsFragment fragment;
    /**
     * Maps a category id to its selected subcategory ids. hasChanges compares it with
     * originalInterests, the state loaded at start.
     */
    public HashMap<String,ArrayList<String>> selectedInterests = new HashMap<>();
    public HashMap<String,ArrayList<String>> originalInterests = new HashMap<>();
    /**
     * Request payload built by saveSelectedInterests and sent as the ids query. While it is empty,
     * the back and up handlers treat the screen as unsaved and show the prompt.
     */
    public JSONObject preferenceIds = new JSONObject();

    boolean interestsLoaded = false;
    public String savedInterests;
    SharedPreferences prefs;
    /**
     * Set the first time the prompt dialog is shown on leaving, so the next back or up press
     * really leaves.
     */
    boolean promptShown = false;
    SetPrefsApi setPrefsApi;

    SetPrefsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_interests);
        context = this;
        ButterKnife.bind(this);
        from = getIntent().getStringExtra("from");
        injectDependencies();
        presenter.attachView(this);
        try {
            prefs = getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
            savedInterests = prefs.getString(PrefKeys.SAVED_INTERESTS, "");
            // An empty stored value skips parsing. A parse failure is caught below, with the maps
            // left as filled so far.
            if (!savedInterests.equals("")) {
                parseSavedInterests(savedInterests);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupViews();

    }
private void injectDependencies(){
    ((AppController)getApplication()).getAppComponent().inject(this);
}
private void parseSavedInterests(String jsonString){
        JsonParser parser = new JsonParser();
    // Every double quote is stripped before Gson's lenient parser reads the text, so keys and
    // values arrive unquoted. For example, a stored {"3":["7","9"]} is parsed as {3:[7,9]}, and
    // getAsString still yields "7" and "9".
    JsonObject jsonObject = parser.parse(jsonString.replace("\"","")).getAsJsonObject();
    for(Map.Entry<String,JsonElement> entry : jsonObject.entrySet()){
        String categoryId = entry.getKey();
        JsonArray ids = entry.getValue().getAsJsonArray();
        ArrayList<String> idList = new ArrayList<>();
        for(int j=0;j<ids.size();j++){
            idList.add(ids.get(j).getAsString());
        }
        originalInterests.put(categoryId,idList);
        // Each category gets its own copy, so changing a selected list in place leaves
        // originalInterests as saved and hasChanges sees the change.
        selectedInterests.put(categoryId,new ArrayList<>(idList));
    }
}
    private void setupViews(){
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_blue);
        titleView  = (TextView) ButterKnife.findById(mToolbar,R.id.toolbar_title);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        titleView.setTypeface(typeface);
        titleView.setText("Refine Interests");
        dialog = new Dialog(this);

        noticeTextView.setVisibility(View.VISIBLE);
        noticeTextView.setText(Html.fromHtml("<b></font></b>You can refine your interests here. Your personal healthtube is defined by your chosen interests."));
        noticeTextView.setTypeface(typeface);
progressDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setContentView(R.layout.layout_text_dialog);
       final Button okButton = (Button) ButterKnife.findById(dialog,R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setTitle("Refine Interests");
        TextView text = (TextView) ButterKnife.findById(dialog,R.id.dialogText);
        text.setTypeface(typeface);
        text.setText("Select at least one interest. Choosing right interests will help us create personalised healthtube just for you.");

        try {
            // Any stored value except the literal string "null" switches the title, dialog title,
            // label and notice to the set-interests wording. If savedInterests is null, equals
            // throws and the catch keeps the refine wording.
            if (!savedInterests.equals("null")) {
                titleView.setText("Set Interests");
                titleView.setTypeface(typeface);
                dialog.setTitle(titleView.getText().toString());
                lable.setVisibility(View.VISIBLE);
                lable.setTypeface(typeface);
                noticeTextView.setText("We handpick health videos from best doctors based on your interests.");
                noticeTextView.setTypeface(typeface);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

                fragment = EditInterestsFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            // Any back-stack entry is popped before the container is replaced with the new
            // fragment. commitAllowingStateLoss lets the commit go through even after state was
            // saved, at the risk of the change not being restored.
            fragmentManager.popBackStack();
        }catch (Exception e){
            e.printStackTrace();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
                   transaction.replace(R.id.container_body, fragment);
                   transaction.commitAllowingStateLoss();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.interest_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = true;
        switch (id){

            case android.R.id.home:
                // While preferenceIds is empty, the first up press only sets promptShown and shows
                // the dialog. Later presses, or any press once preferenceIds holds entries, play
                // the slide-down animation and finish.
                if(preferenceIds.length() == 0 && !promptShown){

                        promptShown = true;

                    if (preferenceIds.length() == 0) {
                        dialog.show();
                    }
                }else{
                    overridePendingTransition( R.anim.push_down_in, R.anim.push_down_out);
                    finish();
                }

break;
            case R.id.interest:
                // A save starts only when hasChanges is true. With no change, the dialog appears
                // only if nothing is selected at all.
                if(hasChanges()) {
                    saveSelectedInterests(selectedInterests);
                }else{
                    if(selectedInterests.size() == 0){
                        dialog.show();
                    }
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }
    /**
     * Returns true when the two maps differ in size, or when a selected category is missing from
     * the original or holds different ids. An empty selection never counts as a change. For
     * example, original {1:[a]} and selected {1:[b]} are the same size but fail isSameList, so
     * this returns true.
     */
    private boolean hasChanges(){
        if(selectedInterests != null && originalInterests != null)
        {
            if(selectedInterests.size() == 0){
                return false;
            }
            if(originalInterests.size() == selectedInterests.size()){
                Iterator<Map.Entry<String,ArrayList<String>>> iterator = selectedInterests.entrySet().iterator();
                while(iterator.hasNext()){
                    Map.Entry<String,ArrayList<String>> entry = iterator.next();

                    String categoryId = entry.getKey();
                    if(!originalInterests.containsKey(categoryId)){
                        return true;
                    }else if(!isSameList(entry.getValue(),originalInterests.get(categoryId))){
                        return true;
                    }
                }

            }else {
                return true;
            }

        }
        return false;
    }



    /**
     * Both lists are sorted in place, so this reorders the caller's lists, including entries
     * stored in originalInterests and selectedInterests. The same ids in a different order count
     * as equal.
     */
    public boolean isSameList(List<String> list1,List<String> list2){
        Collections.sort(list1);
        Collections.sort(list2);
        return list1.equals(list2);
    }

    private void saveSelectedInterests(HashMap<String,ArrayList<String>> selectedInterests){

        Iterator<String> iterator = selectedInterests.keySet().iterator();
        while(iterator.hasNext()){
            // The copy keeps the JSON array independent of later edits to the selected list.
            String categoryId = iterator.next(); ArrayList<String> selectedSubcategories = new ArrayList<>(selectedInterests.get(categoryId));
            if(selectedSubcategories.size() == fragment.presenter.subcategoryIds.size()){
                try {
                    preferenceIds.put(categoryId, "1");
                }catch (JSONException e){

                }
            }
            // Each category key ends up holding its id array, such as {"3":["7","9"]}.
            JSONArray subcategories = new JSONArray(selectedSubcategories);
            try {
                preferenceIds.put(categoryId, subcategories);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        // The response arrives in onPreferencesSaved, or in onError if the request fails.
        saveInterests();
    }


@Override
    public void onResume(){
        super.onResume();
        logScreen();
    }
    /**
     * A null "from" or FABS gives RESULT_OK and ME gives RESULT_CANCELED. Any other value leaves
     * the result as it was last set.
     */
    private void finishWithResult() {

        if (from == null) {
            setResult(RESULT_OK);
        } else if (from.equals(PrefKeys.ME)) {
            setResult(RESULT_CANCELED);
        } else if (from.equals(PrefKeys.FABS)) {
            setResult(RESULT_OK);
        }
        finish();
    }
    public void saveInterests() {
        try {
            // The dialog cannot be cancelled while the request runs; hideProgress or onError
            // dismisses it.
            progressDialog.setCancelable(false);

            progressDialog.show();
            // setContentView comes after show, because a ProgressDialog builds its own layout when
            // first shown and would replace a layout set earlier.
            progressDialog.setContentView(R.layout.dialog_filter_fragment);
            TextView text = (TextView) ButterKnife.findById(progressDialog,R.id.progressBarText);
            text.setTypeface(typeface);
            text.setText("Processing..");
            presenter.savePreferences();

        } catch (Exception e) {

            e.printStackTrace();
            // If building the dialog or starting the request throws, the dialog is closed and
            // nothing is sent.
            progressDialog.dismiss();
        }
    }

    public void logScreen() {
        // Fire-and-forget log call: both callbacks are empty, so the response and any failure are
        // ignored.
        String url = "/log/edit_interests?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context);
        LogAction service = RetrofitClient2.getClient().create(LogAction.class);
        retrofit2.Call<JsonObject> call = service.logAction(url);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {

            }
        });

    }
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsUtil.sendEvent("RefineInterest", "Selectany", "anyselect", 1L);
    }
    @Override
    public void onBackPressed(){
        // The result is set to cancelled first. The same show-the-prompt-once rule as the up
        // button applies, and any exception still finishes the activity.
        setResult(RESULT_CANCELED);
        try {
            if(preferenceIds.length() == 0 && !promptShown){

                promptShown = true;
                dialog.show();
            }else {
                finish();
            }
        }catch (Exception e){
            finish();
        }
    }
    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void onError(String error) {
progressDialog.dismiss();
    }

    @Override
    public void onPreferencesSaved(SetPrefsResp response) {
        // Only a true status writes preferences and finishes. A false status keeps the screen
        // open, and the progress dialog is closed by hideProgress when the presenter's onCompleted
        // runs.
        if (response.status) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("prefsDigest", response.preferences);
            editor.putString(PrefKeys.NEW_DISCOVER_DIGEST, response.discover);
            // This key is what onCreate reads back through parseSavedInterests the next time the
            // screen opens.
            editor.putString(PrefKeys.SAVED_INTERESTS, HealthFeedFragment.formatIds(preferenceIds.toString()));
            editor.putBoolean("preferencesChanged",true);
            editor.commit();
            if (from != null && from.equals(PrefKeys.ME)) {
                Toast.makeText(context, "Your healthtube is refreshed!", Toast.LENGTH_SHORT).show();
                // Only when opened from ME: a toast is shown and FlagHolder(true) is posted on the
                // default EventBus for its subscribers.
                EventBus.getDefault().post(new FlagHolder(true));
            }
            finishWithResult();
        }
        }

    @Override
    public rx.Observable<SetPrefsResp> requestSetPrefs() {
// preferenceIds must already be filled by saveSelectedInterests; this runs through
// presenter.savePreferences.
return setPrefsApi.setPrefs("47", AppConstants.getUserId(context), AppConstants.getAndroidId(context), preferenceIds.toString());
    }
}
