/*
 * Shows the interest categories, each with its subcategories, in a list that has pull-to-refresh
 * and a retry panel. onCreate injects and attaches the presenter. onCreateView binds the views and
 * sets up the preferences, font and dialog, and onViewCreated then starts loading, so this
 * lifecycle order is required. Loading compares a current digest with a new digest in preferences.
 * If they match, the list is drawn from the presenter's stored data; otherwise the presenter
 * fetches from the server. The presenter then reports back through onResponse, onError, clearData
 * and removeData. A successful response is saved through the presenter, the new digest is copied
 * over the current one and the list is redrawn.
 */
package in.drarerio.user.interests.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.adapter.CategoryInterestAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.interests.presenter.InterestsPresenter;
import in.drarerio.user.model.Categories;
import in.drarerio.user.model.Subcategories;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class EditInterestsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EditInterestsView {
    RxApiHelper apiHelper;
    public InterestsPresenter presenter;
    /**
     * The field is injected, but setupViews later replaces it with the named private preferences
     * file, and every read and write in this class uses that file.
     */
    SharedPreferences preferences;

    @BindView(R.id.scrollView)
    ListView listView;
    @BindView(R.id.retrylayout)
    LinearLayout retryLayout;
    TextView notFoundText;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    Typeface typeface;

    TextView retryButton;

    Context context;

    ProgressDialog progressDialog;

    List<Categories> categories = new ArrayList<>();
    /**
     * Keyed by String and rebuilt by presenter.groupSubcategories each time showInterests runs; it
     * is handed to the list adapter together with categories.
     */
    public HashMap<String, ArrayList<Subcategories>> subcategories = new HashMap<>();
    Gson gson = new Gson();

    /**
     * Set only after a response whose categories came as an array has been saved. Once it is true,
     * pull-to-refresh no longer fetches.
     */
    boolean loaded = false;

    // Factory method: EditInterestsFragment.newInstance();
    public static EditInterestsFragment newInstance() {
        return new EditInterestsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        injectDependencies();
        // The presenter is attached here, before any view exists. The views it later reaches
        // through callbacks are bound only in onCreateView.
        presenter.attachView(this);

    }

    private void injectDependencies() {
        AppController app = (AppController) getActivity().getApplication();
        app.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // Must run before onViewCreated, because loadFromCacheOrFetch reads both digests from this
        // preferences object.
        preferences = context.getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);

        // The typeface field outlives the fragment's view, so the font asset is loaded only the
        // first time the view is built.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        notFoundText = (TextView) ButterKnife.findById(retryLayout, R.id.textViewNotFound);
        notFoundText.setTypeface(typeface);


        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        retryButton = (TextView) ButterKnife.findById(retryLayout, R.id.retryButton);
        retryButton.setTypeface(typeface);
        retryButton.setText(Html.fromHtml("<b><u>Tap to Retry</u></b>"));

        // Retry hides the panel and always fetches with the blocking dialog, whatever the digests
        // hold.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                loadInterests(true);
            }
        });
    }

    /**
     * showDialog controls only the non-cancelable progress dialog. The request is sent in both
     * cases.
     */
    private void loadInterests(boolean showDialog) {
        if (showDialog)
            try {
                progressDialog.setCancelable(false);
                progressDialog.show();
                progressDialog.setContentView(R.layout.dialog_filter_fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }


        // The device id and the user id parameter are added to the query string on every request.
        String url = "https://api.example/videos/get_interests?v=47&device_id=" + AppConstants.getAndroidId(context) +
                AppConstants.getUserIdParam(context);
        presenter.fetchInterests(url);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after setupViews, so preferences, the dialog and the retry panel already exist when
        // loading starts.
        loadFromCacheOrFetch();
    }

    @Override
    public void onRefresh() {
        // Before the first successful load, a pull fetches again; after it, the pull only stops
        // the spinner.
        if (!loaded) {
            swipeRefreshLayout.setRefreshing(true);
            loadInterests(true);

        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void clearData() { // For destroying dialog
        // clearData and removeData do the same work: dismiss the dialog and stop the refresh
        // spinner. Any exception is ignored, and removeData does not use its argument.
        try {
            progressDialog.dismiss();
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {

        }
    }

    @Override
    public void removeData(String oldJson) {
        try {
            progressDialog.dismiss();
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {

        }
    }

    @Override
    public void storeData(JsonObject response) {
    }

    @Override
    public Observable<JsonObject> loadData(String url) {
        // loadData and requestInterests both send the URL through the injected apiHelper and
        // return its observable unchanged.
        return apiHelper.makeRequest(url);
    }

    @Override
    public void onError(String e) {
        showError();
    }

    @Override
    public void onResponse(JsonObject response) {
        try {
            // The Gson tree is serialized to text and parsed again with org.json, so that
            // getBoolean and getJSONArray can be used below.
            JSONObject result = new JSONObject(gson.toJson(response));
            // A missing or non-boolean status throws here and ends in the outer catch, which shows
            // the retry panel.
            boolean status = result.getBoolean("status");

            if (status) {
                try {
                    // The old stored interests are cleared before saving, so the response replaces
                    // them rather than merging with them. A failure here is only printed.
                    presenter.clearStoredInterests();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                categories.clear();
                subcategories.clear();
                try {

                    JSONArray jsonArray = result.getJSONArray(PrefKeys.CATEGORIES);
                    presenter.saveFromArray(jsonArray);

                    // Copying the new digest over the current one makes the next
                    // loadFromCacheOrFetch find them equal. For example, with new "x" and current
                    // "", this run fetched, and the next open draws from storage.
                    String digest = preferences.getString(PrefKeys.NEW_INTEREST_DIGEST, "");
                    SharedPreferences.Editor prefsEditor = preferences.edit();
                    prefsEditor.putString(PrefKeys.INTERESTS_DIGEST, digest);
                    prefsEditor.commit();

                    loaded = true;
                    showInterests();
                } catch (JSONException e) {
                    // Categories given as an object instead of an array
                    JSONObject jsonObject = result.getJSONObject(PrefKeys.CATEGORIES);
                    // In this branch the digest is not copied, loaded stays false and the list is
                    // not redrawn. If categories is not an object either, getJSONObject throws and
                    // the outer catch shows the retry panel.
                    presenter.saveFromObject(jsonObject);
                } catch (Exception e) {
                    showError();
                }
            } else {
                showError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }

    }

    @Override
    public Observable<JsonObject> requestInterests(String url) {
        return apiHelper.makeRequest(url);
    }

    private void loadFromCacheOrFetch() {
        String digest = preferences.getString(PrefKeys.INTERESTS_DIGEST, "");
        String newDigest = preferences.getString(PrefKeys.NEW_INTEREST_DIGEST, "");
        // The server is asked whenever either digest is empty or the two differ; only two equal,
        // non-empty digests skip the request.
        if (digest.equals("") || newDigest.equals("") || !digest.equals(newDigest)) {
            loadInterests(true);
        } else {
            showInterests();
        }
    }

    private void showInterests() {
        // Both lists are cleared and then replaced by fresh objects from the presenter. Category
        // order therefore follows presenter.loadCategories.
        categories.clear();
        subcategories.clear();

        categories = presenter.loadCategories();
        subcategories = presenter.groupSubcategories(categories);

        // An empty category list counts as a failure to show, so the retry panel appears instead
        // of an empty list.
        if (categories.size() > 0) {
            retryLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);

            CategoryInterestAdapter adapter = new CategoryInterestAdapter(getActivity(), categories, subcategories);
            listView.setAdapter(adapter);
        } else {
            retryLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    public void showError() {
        // Dismisses the dialog that loadInterests may have opened, then swaps the list for the
        // retry panel.
        progressDialog.dismiss();
        listView.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }
}
