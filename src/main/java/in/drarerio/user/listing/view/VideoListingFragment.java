/*
 * Shows one subcategory's videos as a paged list with swipe refresh, a retry panel and a filter
 * footer. Loads go through a ListingPresenter created in onCreate, and are started when the page
 * becomes visible, on swipe, retry, a FilterSelectedEvent, or when scrolling stops at the list
 * end. The presenter gets requests from createVideoRequest and answers through showVideos,
 * handleResponse, clearData and removeData. The videos map, loadedCounts and footerEnabled
 * together decide whether reaching the end asks for another page, and openVideo logs a watch
 * before starting WatchVideoActivity.
 */
package in.drarerio.user.listing.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.adapter.VideoListAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.event.FilterSelectedEvent;
import in.drarerio.user.listing.presenter.ListingPresenter;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VideoListingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VideoListingView {

    VideoListingFragment self;
    Context context;
    public ListingPresenter presenter;
    String categoryId, subCategoryId;
    View rootView;
    RxApiHelper rxApiHelper;
    VideoListAdapter adapter;
    ProgressDialog progressDialog;
    String position;
    /**
     * Videos now shown, in insertion order; its size is the offset passed to parseResponse and the
     * count compared with loadedCounts before paging.
     */
    LinkedHashMap<String, VideoObject> videos = new LinkedHashMap<>();
    Gson gson = new Gson();
    /**
     * True while a filter is in use: scrolling then moves the footer, and paging reads moreResults
     * under the selected filter's ID instead of the key "0".
     */
    boolean footerEnabled = false;
    @BindView(R.id.textViewNotFound)
    TextView cantConnectText;
    @BindView(R.id.videoList)
    ListView videoList;
    @BindView(R.id.footerLayout)
    LinearLayout footerLayout;
    FilterFragment filterFragment = new FilterFragment();
    /**
     * Whether the footer was last animated in; animateFooter uses it to ignore repeated show or
     * hide calls.
     */
    boolean footerVisible = false;
    TextView retryButton;
    @BindView(R.id.retrylayout)
    LinearLayout retryLayout;
    /**
     * Set by onScroll when the last item is on screen and read when scrolling goes idle.
     */
    boolean atListEnd = false;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    HashMap<String, LinkedHashMap<String,VideoObject>> videosByCategory = new HashMap<>();
    /**
     * Per filter key, the list size at which the last next-page request was made; another request
     * needs the size to have changed.
     */
    HashMap<String,Integer> loadedCounts = new HashMap<>();
    boolean refreshing = false;

    /**
     * cid and scid are read in onCreate and position in onCreateView, so the fragment must be
     * built here or be given the same keys.
     */
    public static VideoListingFragment newInstance(String cid, String scid, String pos) {
        VideoListingFragment fragment = new VideoListingFragment();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        args.putString("scid", scid);
        args.putString("position", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reloads from the first page; the third argument false marks a fresh
        // load, while the scroll path passes true for a next page.
        if (isVisibleToUser) {
            showProgress();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loadVideos(categoryId,subCategoryId,false);
                }
            }, 100);
        } else {
            // Dropping the adapter makes the next showVideos build a fresh one and set it on the
            // list instead of refilling the old one.
            adapter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        Bundle bundle = getArguments();
        categoryId = bundle.getString("cid");
        subCategoryId = bundle.getString("scid");
        // Injection happens before the presenter is created, initialised and attached, and the
        // EventBus registration here is undone in onDestroy.
        injectDependencies();
        presenter = new ListingPresenter(getActivity());
        presenter.initialize();
        presenter.attachView(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Any FilterSelectedEvent event reloads from the first page. The dialog is hidden one second later
     * whether or not the load has finished.
     */
    @Subscribe
    public void onEvent(FilterSelectedEvent event) {
        presenter.loadVideos(categoryId,subCategoryId,false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 1000);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initViews later sets context again from getActivity(), the same host.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.videolist_fragment_layout, container, false);
        // Binds the annotated views; retryButton has no binding and is found inside retryLayout in
        // initViews.
        ButterKnife.bind(this, rootView);
        position = getArguments().getString("position");
        this.retryLayout = (LinearLayout) ButterKnife.findById(rootView, R.id.retrylayout);
        this.rootView = rootView;
        initViews();
        rootView.setBackgroundColor(Color.TRANSPARENT);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void injectDependencies() {
        ((AppController) getActivity().getApplication()).getAppComponent().inject(this);
    }

    private void initViews() {
        context = getActivity();
        try{
            // A host that is not a ListingActivity makes the cast throw, and the font is loaded
            // from assets instead.
            typeface = ((ListingActivity)getActivity()).typeface;
        }catch (Exception ex){
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Reg.otf");
        }
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        videoList.setOnItemClickListener(null);
        retryButton = (TextView) ButterKnife.findById(retryLayout, R.id.retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always reloads the first page.
                presenter.loadVideos(categoryId,subCategoryId,false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        videoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // First visible index at the previous scroll state change, used to tell moving down
            // from moving up.
            private int lastFirstVisible;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                int firstVisible = videoList.getFirstVisiblePosition();
                if (absListView.getId() == videoList.getId()) {
                    // Moving down (a larger first index) hides the footer and moving up shows it;
                    // with footerEnabled false the footer is left alone.
                    if (firstVisible > lastFirstVisible && footerEnabled) {
                        toggleFooter(false);
                    } else if (firstVisible < lastFirstVisible && footerEnabled) {
                        toggleFooter(true);
                    }
                }
                lastFirstVisible = firstVisible;
                // Load the next page once scrolling has stopped at the end of the list
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (atListEnd) {
                        if (videos.size() > 0) {
                            // With a filter on, its ID keys both loadedCounts and moreResults;
                            // otherwise the key "0" is used.
                            String filterId = presenter.getSelectedFilterId(categoryId);
                            int maxLoaded = 0;
                            // With no count stored for this key, unboxing the null throws, the
                            // exception is swallowed and maxLoaded stays 0.
                            try{
                                maxLoaded = loadedCounts.get(filterId);
                            }catch (Exception ex){
                            }
                            // Stops the same page being asked for twice: with 20 videos the first
                            // idle stores 20 and requests more, and later idles at 20 do nothing
                            // until the new page makes the size grow.
                            if (videos.size() != maxLoaded && atListEnd) {
                                if(footerEnabled) {
                                    // moreResults says whether more pages exist under this key;
                                    // the count is stored before the request goes out.
                                    if (presenter.cache.moreResults.get(filterId)) {
                                        loadedCounts.put(filterId,videos.size());
                                        presenter.loadVideos(categoryId, subCategoryId, true);
                                    }
                                }else{
                                    if(presenter.cache.moreResults.get("0")) {
                                        loadedCounts.put("0",videos.size());
                                        presenter.loadVideos(categoryId, subCategoryId, true);
                                    }
                                }
                            }
                        }
                    }

                }
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recomputed on every scroll callback, e.g. 20 items with the first at 15 and 5
                // visible gives 15 + 5 = 20, the end.
                atListEnd = false;
                if (totalItemCount == firstVisibleItem + visibleItemCount) {
                    atListEnd = true;
                }
            }
        });
    }

    private void toggleFooter(boolean state) {
        if (state) {
            animateFooter(footerLayout, true);
        } else {
            animateFooter(footerLayout, false);
        }
    }

    /**
     * Plays a 600 ms appear or disappear animation on v, returning at once when footerVisible
     * already matches the request, so only real changes animate.
     */
    public void animateFooter(View v, boolean setVisible) {
        if (setVisible) {
            if (!footerVisible) {
                footerVisible = true;
            } else {
                return;
            }
            // fillAfter keeps the end frame. The layout turns VISIBLE before the appear
            // animation starts.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.appear);
            animation.setFillAfter(true);
            animation.setDuration(600);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    footerLayout.setVisibility(View.VISIBLE);
                }
            });
            v.setVisibility(View.VISIBLE);
            v.startAnimation(animation);
        } else {
            if (footerVisible) {
                footerVisible = false;
            } else {
                return;
            }
            // No fillAfter here; the layout instead becomes GONE as soon as the disappear
            // animation starts.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.disappear);
            animation.setDuration(600);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    footerLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            v.startAnimation(animation);
        }
    }

    /**
     * The index is sent as a string both in the intent and in the watch log.
     */
    public void openVideo(VideoObject video, int index) {
        Intent intent = new Intent(getActivity(), WatchVideoActivity.class);
        intent.putExtra("IndexCount", String.valueOf(index));
        intent.putExtra("videoObject", video);
        intent.putExtra("cid", categoryId);
        intent.putExtra("scid", subCategoryId);
        logWatch(AppConstants.getAndroidId(context), video.getVideoID(), "videos_listing", String.valueOf(index), "", video.getID());
        // When this list sits inside a WatchVideoActivity, that activity is finished before the
        // new one starts, so the player is replaced rather than stacked.
        if (getActivity().getClass().getSimpleName().equals("WatchVideoActivity")) {
            getActivity().finish();
        }
        startActivity(intent);
    }

    /**
     * Sends the watch log without waiting, and both callbacks are empty, so success and failure
     * are both ignored. The context parameter shadows the field, which is why the user parameter
     * uses this.context.
     */
    public void logWatch(String deviceId, String vid, String context, String index, String notificationId, String id) {
        String url = "/log/watch?v=47&device_id=" + deviceId + AppConstants.getUserIdParam(this.context) + "&id=" + id + "&video_id=" + vid + "&context=" + context + "&index=" + index;
        // nid is added only for a non-empty notificationId; openVideo always passes an empty one.
        if (!notificationId.equals("")) {
            url += "&nid=" + notificationId;
        }
        Retrofit retrofit = RetrofitClient2.getClient();
        LogAction req = retrofit.create(LogAction.class);
        Call<JsonObject> call = req.logAction(url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsUtil.sendScreenName("DiscoverList");
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate, so the bus stops delivering FilterSelectedEvent to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        try{
            // The layout is set after show because ProgressDialog builds its own content when
            // first shown, which would replace one set earlier; any failure to show is ignored.
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.dialog_filter_fragment);
        }catch (Exception ex){
        }
    }

    public void hideProgress() {
        try{
            progressDialog.dismiss();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // When refreshing is set a swipe only stops the spinner; otherwise the list reloads from
        // the first page, and clearData or removeData stop the spinner later.
        if(refreshing){
            swipeRefreshLayout.setRefreshing(false);
        }else{
            swipeRefreshLayout.setRefreshing(true);
            showProgress();
            presenter.loadVideos(categoryId,subCategoryId,false);
        }
    }

    @Override
    public void handleResponse(JsonObject response) {
        try {
            // The Gson tree goes through JSON text into an org.json object, the type parseResponse
            // takes.
            JSONObject res = new JSONObject(gson.toJson(response));
            // A false status keeps the current videos but still hides the dialog; a missing status
            // key throws, and then the dialog stays up.
            if (res.getBoolean("status")) {
                // The current size is passed as this page's offset, and the presenter's result
                // replaces the whole map.
                videos = presenter.parseResponse(res,false,categoryId,subCategoryId,videos.size());
            }
            hideProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public rx.Observable<JsonObject> createVideoRequest(int start, String filterId) {
        // start is the item offset of the requested page and fid the filter ID; device and user
        // parameters come from AppConstants.
        String url = "https://app.example/videos/browse_videos" +
                "?v=47&device_id=" + AppConstants.getAndroidId(context) +
                AppConstants.getUserIdParam(context) +
                "&cid=" + categoryId + "&scid=" + subCategoryId + "&index=" + start + "&fid=" + filterId;
        return rxApiHelper.makeRequest(url);
    }

    /**
     * An empty map shows the retry panel, not an empty list. A new adapter receives adData
     * directly, while later updates clear adapter.mVideos and copy into it. The dialog is hidden
     * now and again 200 ms later.
     */
    @Override
    public void showVideos(LinkedHashMap<String, VideoObject> adData){
        if(adData.size() > 0){
            // A separate copy, so the sizes used for paging do not follow later changes to the
            // caller's map.
            videos = new LinkedHashMap<>(adData);
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                },200);
                this.retryLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                this.videoList.setVisibility(View.VISIBLE);
                // A null adapter, as after the page was hidden, gets a new adapter holding adData
                // itself; otherwise the old adapter's list is emptied and refilled from the copy.
                if(adapter == null) {
                    adapter = new VideoListAdapter((Activity) context, adData, self);
                    this.videoList.setAdapter(adapter);
                }else{
                    adapter.mVideos.clear();
                    adapter.addVideos(videos);
                    videoList.invalidate();
                    adapter.notifyDataSetChanged();
                }
            }catch (Exception ex){
                showRetry();
            }
            hideProgress();
        }else{
            showRetry();
        }
    }

    @Override
    public void setFooterEnabled(boolean state) {
        footerEnabled = state;
    }

    private Typeface typeface;

    /**
     * Hides the list and the swipe layout behind the retry panel, whose button reloads the first
     * page.
     */
    private void showRetry() {
        hideProgress();
        this.retryLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        this.videoList.setVisibility(View.GONE);
        this.cantConnectText.setTypeface(typeface);
        this.retryButton.setText(Html.fromHtml("<b><u>Tap to Retry</u></b>"));
        this.retryButton.setTypeface(typeface);
    }

    @Override
    public void showFilter() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle args = new Bundle();
                    args.putString("cid", categoryId);
                    args.putString("scid", subCategoryId);
                    // Arguments are set only while the fragment is not yet added, and it is added
                    // to footerLayout at most once, so later calls just animate the footer in
                    // again.
                    if (!filterFragment.isAdded()) {
                        filterFragment.setArguments(args);
                    }
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    if (!filterFragment.isAdded()) {
                        transaction.add(R.id.footerLayout, filterFragment).commit();
                    }
                    // Resetting footerVisible makes animateFooter play the appear animation even
                    // if the footer was already marked visible.
                    footerVisible = false;
                    animateFooter(footerLayout, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 100);
    }

    @Override
    public rx.Observable<JsonObject> loadData(String url) {
        return null;
    }

    @Override
    public void clearData() {
        // Only stops the spinner and the dialog; the shown list is left as it is.
        swipeRefreshLayout.setRefreshing(false);
        hideProgress();
    }

    @Override
    public void storeData(JsonObject list) {
    }

    @Override
    public void removeData(String key) {
        // Whatever the key, this ends refreshing and shows the retry panel.
        swipeRefreshLayout.setRefreshing(false);
        hideProgress();
        showRetry();
    }

}
