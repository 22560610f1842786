/*
 * Shows the user's submitted questions in a list, first from the cache read by the injected
 * QuestionPresenter and then from a network fetch whose JSON response comes back through the
 * DataStore callbacks. onCreate registers the fragment with the presenter and on the EventBus, so
 * it must run before onCreateView, which loads cached questions, starts the fetch and chooses
 * between the list and the not-found layout. On resume the fragment reads the current query id and
 * type from the hosting BaseActivity and may open an answer video, either from a saved per-query
 * status in SharedPreferences or from a pending video the activity holds. A RefreshQueriesEvent
 * reloads the cached list, and each load scrolls to the presenter's selected index and then posts
 * a QuestionSelectedEvent for that question.
 */
package in.drarerio.user.home.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.drarerio.user.R;
import in.drarerio.user.adapter.QueriesAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.event.QuestionSelectedEvent;
import in.drarerio.user.event.RefreshQueriesEvent;
import in.drarerio.user.home.presenter.QuestionPresenter;
import in.drarerio.user.model.Question;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.queryVideoWatch.view.AskDoctorsWatchVideoActivity;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.utils.UrlUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import rx.Observable;

public class MyQueriesFragment extends Fragment implements DataStore {

    /**
     * Backing list for the adapter; loadQuestions and storeData replace this reference with a new
     * list from the presenter rather than filling this instance.
     */
    ArrayList<Question> questions = new ArrayList<>();
    @BindView(R.id.listView)
    ListView questionsList;
    ProgressDialog progressDialog;
    QueriesAdapter adapter;
    @BindView(R.id.resultsNotFoundLayout)
    LinearLayout resultsNotFoundLayout;
    @BindView(R.id.textViewNotFoundSearch1)
    TextView noVideosFound1;
    @BindView(R.id.textViewNotFoundSearch2)
    TextView noVideosFound2;
    @BindView(R.id.questionSubmitButton)
    Button submitButton;
    Typeface typeface;
    /**
     * Index of the question to scroll to, copied from the presenter's selectedIndex in
     * loadQuestions and read later by the delayed scroll and the selection event.
     */
    int scrollPosition = 0;
    /**
     * Current query id from the hosting BaseActivity; it keys the cached questions, the "status_"
     * preference and the satisfaction lookup.
     */
    int queryId = 0;
    ContentDatabase videoDb;
    AppDataStore satisfactionDb;
    SharedPreferences prefs;
    @Inject
    RxApiHelper apiHelper;
    @Inject
    QuestionPresenter queriesManager;
    @BindView(R.id.headerText)
    TextView headerText;
    /**
     * Type string from the hosting activity, read again on each resume and passed to the video
     * screen.
     */
    String type = "";
    Context context;
    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as context because initState, the progress dialog and the submit
        // handler all use it.
        context = getActivity();
        // Registered here and unregistered in onDestroy, so a RefreshQueriesEvent can arrive at
        // any point in between, including while no view exists.
        EventBus.getDefault().register(this);
        // Injection fills apiHelper and queriesManager, which setView below and the later loads
        // need.
        injectComponent();

        initState();
        // The presenter calls back into this fragment's DataStore methods with the loaded data.
        queriesManager.setView(this);
        queriesManager.onDetach();
    }

    /**
     * Opens the two local stores and the preferences, and reads queryId from the host; the host
     * activity must be a BaseActivity or the cast throws.
     */
    private void initState() {
        satisfactionDb = new AppDataStore(context);
        videoDb = new ContentDatabase(context);
        prefs = context.getSharedPreferences(PrefKeys.PREFERENCES_NAME, Context.MODE_PRIVATE);
        queryId = ((BaseActivity)getActivity()).queryId;
    }

    private void injectComponent() {
        ((AppController) getActivity().getApplication())
                .getAppComponent()
                .inject(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_queries, container, false);
        ButterKnife.bind(this, v);
        setupViews();

        // Cached questions come first so the list can show at once; fetchQuestions then shows the
        // progress dialog only when this cache came back empty.
        loadQuestions();

        fetchQuestions();

        // With no cached questions the not-found layout replaces the list until storeData receives
        // results; a single question is shown with no divider.
        if (questions.size() > 0) {
            adapter = new QueriesAdapter(getActivity(), questions);
            questionsList.setAdapter(adapter);
            if (questions.size() == 1) {
                questionsList.setDividerHeight(0);
            }
        } else {
            questionsList.setVisibility(View.GONE);
            resultsNotFoundLayout.setVisibility(View.VISIBLE);
        }
        return v;
    }

    private void setupViews() {
        // The font is loaded from assets once and applied to the header, both not-found texts and
        // the submit button.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Reg.otf");

        headerText.setTypeface(typeface);

        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);

        noVideosFound1.setTypeface(typeface);
        noVideosFound2.setTypeface(typeface);
        submitButton.setTypeface(typeface);

        // The submit button switches the host's tab pager to page 2 and asks the host to show
        // fragment 0.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) context).feedsTabStrip.pager.setCurrentItem(2);
                ((BaseActivity) context).showFragment(0);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing inside a try keeps a dialog error from breaking the pause.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try  {
            // Read the current query id and type from the activity
            queryId = ((BaseActivity)getActivity()).queryId;
            type = ((BaseActivity)getActivity()).type;

            // A non-empty "status_<queryId>" preference holds a JSON object whose "new" field is
            // the id of a video to open; an empty string means there is nothing to open.
            final String status = prefs.getString("status_"+queryId, "");


            if (!status.equals("")) {
                // Runs one second later on the main thread; any parse, database or launch
                // exception inside is dropped silently.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonObject object = new JsonParser().parse(status).getAsJsonObject();

                            String newId = object.get("new").getAsString();

                            // The video's JSON is read from the first column of the first matching
                            // row; with no row nothing is opened and the stored status is left
                            // unchanged.
                            Cursor cursor = videoDb.getVideoObject(newId);
                            try {
                                if (cursor.moveToNext()) {
                                    String data = cursor.getString(0);
                                    VideoObject video = new Gson().fromJson(data, VideoObject.class);

                                    // Check if satisfied
                                    String isSatisfied = satisfactionDb.getSatisfied("" + queryId, video.getID());


                                    // Now we have the video inflated move to watching
                                    Intent i = new Intent(context, AskDoctorsWatchVideoActivity.class);
                                    i.putExtra("responseVideo", video);
                                    i.putExtra("qid", "" + queryId);
                                    i.putExtra("isSatis", isSatisfied);
                                    i.putExtra("type", type);
                                    context.startActivity(i);

                                    // Adds a "show" property with an empty value and writes the
                                    // object back under the same key, so the stored status stays
                                    // non-empty.
                                    object.addProperty("show", "");

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("status_" + queryId, object.toString());
                                    editor.commit();
                                }
                            } finally {
                                cursor.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 1000l);
            } else if (((BaseActivity) getActivity()).satisfactionNotif) {
                // With no saved status, a set satisfaction flag plus a pending video on the host
                // opens that video at once, without the delay, and then the host's flag and
                // pending video are cleared so the next resume does not open it again.
                if (((BaseActivity) getActivity()).pendingVideo != null) {
                    try {
                        VideoObject video = ((BaseActivity) getActivity()).pendingVideo;

                        // Check if satisfied
                        String isSatisfied = satisfactionDb.getSatisfied("" + queryId, video.getID());


                        // Now we have the video inflated move to watching
                        Intent i = new Intent(context, AskDoctorsWatchVideoActivity.class);
                        i.putExtra("responseVideo", video);
                        i.putExtra("qid", "" + queryId);
                        i.putExtra("isSatis", isSatisfied);
                        i.putExtra("type", type);
                        context.startActivity(i);

                        ((BaseActivity) getActivity()).satisfactionNotif = false;
                        ((BaseActivity) getActivity()).pendingVideo = null;
                    } catch (Exception e) {

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Analytics
        AnalyticsUtil.sendEvent("MyQueries", "Open", "Queries", 1l);
        // Both analytics calls run on every resume, even when the status handling above threw.
        AnalyticsUtil.sendScreenName("Queries");
    }

    /**
     * Reloads from the cache only; no network fetch is started.
     */
    @Subscribe
    public void onEvent(RefreshQueriesEvent event) {
        loadQuestions();
    }

    /**
     * Clears the current list and adapter, reads the cached questions for queryId, then reuses or
     * creates the adapter and schedules the scroll. The views must already be bound, because
     * headerText and questionsList are used outside the first try.
     */
    private void loadQuestions() {
        try {
            // Errors while clearing are logged and ignored so that the reload still runs.
            questions.clear();
            if (adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            questionsList.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        questions = queriesManager.readCachedQuestions(queryId);
        scrollPosition = queriesManager.selectedIndex;
        headerText.setVisibility(View.VISIBLE);
        questionsList.setVisibility(View.VISIBLE);
        questionsList.setFocusable(false);
        if (adapter == null) {
            adapter = new QueriesAdapter(getActivity(), questions);
            questionsList.setAdapter(adapter);
        } else {
            adapter.setQuestions(questions);
            adapter.notifyDataSetChanged();
        }

        // Dividers are hidden for exactly one question and set to 1 for any other count, including
        // zero.
        if (questions.size() == 1) {
            questionsList.setDividerHeight(0);
        } else {
            questionsList.setDividerHeight(1);
        }
        // Scroll to the selected question
        questionsList.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The scroll runs 500 ms after the load, and the QuestionSelectedEvent follows
                    // 1000 ms after the scroll.
                    questionsList.setSelection(scrollPosition);
                } catch (IndexOutOfBoundsException e) {
                    questionsList.setSelection(scrollPosition);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Example: with selectedIndex 2 and three questions, the third
                            // question's mSID is posted; with only two questions, get throws and
                            // no event is posted.
                            EventBus.getDefault().post(new QuestionSelectedEvent("" + questions.get(scrollPosition).mSID));
                        } catch (Exception e) {
                        }
                    }
                }, 1000l);

            }
        }, 500l);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        progressDialog.dismiss();
    }

    /**
     * Shows a non-cancellable progress dialog only when nothing was cached, then asks the
     * presenter to load the my-queries URL. The result arrives in storeData, while clearData and
     * removeData only dismiss the dialog.
     */
    private void fetchQuestions() {
        if (questions.size() == 0) {
            try {
                progressDialog.setCancelable(false);
                progressDialog.show();
                progressDialog.setContentView(R.layout.dialog_filter_fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The URL is built by UrlUtils with no extra parameter map.
        String endUrl = UrlUtils.buildUrl("https://api.example/videos/my_queries", null, context);
        queriesManager.loadQuestions(endUrl);
    }

    /**
     * Like removeData, this only dismisses the progress dialog and leaves the list as it is.
     */
    @Override
    public void clearData() {
        progressDialog.dismiss();
    }

    @Override
    public void removeData(String key) {
        progressDialog.dismiss();
    }

    /**
     * Converts the Gson object to an org.json object for the presenter's parser and does nothing
     * unless "status" is true; any exception, including a missing "status" field, is dropped.
     */
    @Override
    public void storeData(JsonObject object) {
        try {
            JSONObject results = new JSONObject(gson.toJson(object));
            Boolean status = results.getBoolean("status");
            if (status) {
                // The parsed list is assigned to the field, and the adapter is then only notified.
                questions = queriesManager.parseQuestions(results);
                // The list's adapter is cast as a HeaderViewListAdapter wrapper; if the cast or
                // notify throws, the catch builds a new adapter on the parsed list and, when it is
                // non-empty, shows the list in place of the not-found layout.
                try {
                    ((QueriesAdapter) ((HeaderViewListAdapter) questionsList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();

                    if (questions.size() > 0) {
                        headerText.setVisibility(View.VISIBLE);
                    }
                    if (questions.size() == 1) {
                        questionsList.setDividerHeight(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter = new QueriesAdapter(getActivity(), questions);
                    questionsList.setAdapter(adapter);
                    if (questions.size() > 0) {
                        questionsList.setVisibility(View.VISIBLE);
                        headerText.setVisibility(View.VISIBLE);
                        resultsNotFoundLayout.setVisibility(View.GONE);
                    }
                    if (questions.size() == 1) {
                        questionsList.setDividerHeight(0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The presenter calls this to get its request observable, so every request goes through the
     * injected RxApiHelper.
     */
    @Override
    public Observable<JsonObject> loadData(String url) {
        return apiHelper.makeRequest(url);
    }
}
