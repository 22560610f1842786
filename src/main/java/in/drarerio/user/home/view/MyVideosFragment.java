/*
 * Lists cached videos of one type, given as the "type" argument, and for the bookmark type
 * downloads the bookmark list from the server when the "refreshBM" preference flag asks for it.
 * refreshBookmarks is the central step: it reloads the cache through a VideoPresenter, then either
 * starts the fetch, updates the existing adapter or creates a new one. The fetch result returns
 * through the DataStore callbacks; storeData shows the videos and clears the flag, and removeData
 * shows the empty state and sets the flag again. Refreshes happen on view creation, on each resume
 * and on EventBus changes to bookmarks or videos.
 */
package in.drarerio.user.home.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.adapter.VideoListAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.event.BookmarksChangedEvent;
import in.drarerio.user.event.VideosChangedEvent;
import in.drarerio.user.home.presenter.VideoPresenter;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import java.util.LinkedHashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class MyVideosFragment extends Fragment implements DataStore {
    /**
     * A reference to this fragment, handed to each new adapter.
     */
    MyVideosFragment self;
    VideoListAdapter adapter;
    @BindView(R.id.listView)
    ListView list;
    @BindView(R.id.textViewNotFound)
    TextView noVideosFound;
    Typeface typeface;
    /**
     * Ordered map of videos keyed by string; each load replaces the whole map with the presenter's
     * result.
     */
    LinkedHashMap<String, VideoObject> bookmarks = new LinkedHashMap<>();
    public String type;
    ProgressDialog progressDialog;
    VideoPresenter bookmarkLoader;
    ContentDatabase videoDb;
    @Inject
    RxApiHelper apiHelper;
    SharedPreferences prefs;

    /**
     * The type goes into the arguments bundle, and onCreateView reads it from there.
     */
    public static MyVideosFragment newInstance(String type) {
        MyVideosFragment myVideosFragment = new MyVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        myVideosFragment.setArguments(bundle);
        return myVideosFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for bookmark and video change events until onDestroy.
        EventBus.getDefault().register(this);
        injectComponent();
    }

    private void injectComponent() {
        ((AppController) getActivity().getApplication())
                .getAppComponent()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the screen; on the first show this follows the call already
        // made in onCreateView.
        refreshBookmarks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myvideos_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        this.self = this;
        this.list.setOnItemClickListener(null);
        this.typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Reg.otf");
        // type must be set before refreshBookmarks below, which compares it and passes it to the
        // presenter.
        this.type = getArguments().getString("type");
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        videoDb = new ContentDatabase(getActivity());

        prefs = getActivity().getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        bookmarkLoader = new VideoPresenter(getActivity());
        bookmarkLoader.setView(this);
        refreshBookmarks();
        return view;
    }

    /**
     * Opens the watch screen with the video and its index passed as "bookIndex"; the method is
     * public so code holding this fragment can call it.
     */
    public void openVideo(VideoObject videoObject, int i) {
        Intent intent = new Intent(getActivity(), WatchVideoActivity.class);
        intent.putExtra("videoObject", videoObject);
        intent.putExtra("bookIndex", i);
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(BookmarksChangedEvent videoEvent) {
        // Events that arrive before an adapter exists are ignored.
        if (adapter != null) {
            refreshBookmarks();
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(VideosChangedEvent event) {
        if (adapter != null) {
            refreshBookmarks();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable th) {
        }
    }

    /**
     * "refreshBM" defaults to true, so a bookmark list with no stored flag hides the list, shows
     * the not-found text, sets the flag to false and fetches from the server. Other types, or
     * bookmarks with the flag false, show the cached map in the existing adapter or a new one.
     */
    public void refreshBookmarks() {
        try {
            bookmarks = bookmarkLoader.loadCachedVideos(type);
            boolean shouldRefresh = prefs.getBoolean("refreshBM", true);
            if (type.equals(PrefKeys.BOOKMARK) && shouldRefresh) {
                list.setVisibility(View.GONE);
                noVideosFound.setVisibility(View.VISIBLE);
                noVideosFound.setTypeface(typeface);
                // The flag is cleared before the fetch, so a resume during the load takes the
                // cached path instead of starting a second fetch.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("refreshBM", false);
                editor.commit();

                fetchBookmarks();
            } else if (adapter != null) {
                adapter.mVideos = bookmarks;
                adapter.notifyDataSetChanged();
            } else {
                noVideosFound.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                adapter = new VideoListAdapter(getActivity(), bookmarks, self);
                list.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchBookmarks() {
        try {
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The custom layout is set after show, then its progress text gets the font and a
            // loading label.
            progressDialog.setContentView(R.layout.dialog_filter_fragment);
            TextView progressBarText = (TextView) ButterKnife.findById(progressDialog, R.id.progressBarText);
            progressBarText.setTypeface(this.typeface);
            progressBarText.setText("Loading..");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL carries the device's Android id and the user id parameter from AppConstants.
        String endUrl = "https://api.example/videos/get_bookmarks?v=47&device_id="
                + AppConstants.getAndroidId(getActivity()) + AppConstants.getUserIdParam(getActivity());
        // A fresh presenter points at this fragment, so the response comes back to storeData or
        // removeData.
        bookmarkLoader = new VideoPresenter(getActivity());
        bookmarkLoader.view = this;
        bookmarkLoader.loadVideos(endUrl);
    }

    @Override
    public void clearData() {
        progressDialog.dismiss();
    }

    @Override
    public void removeData(String key) {
        showEmptyState();
    }

    /**
     * Setting "refreshBM" to true makes the next bookmark refresh fetch from the server again.
     */
    private void showEmptyState() {
        progressDialog.dismiss();
        list.setVisibility(View.GONE);
        noVideosFound.setVisibility(View.VISIBLE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("refreshBM", true);
        editor.commit();
    }

    @Override
    public void storeData(JsonObject object) {
        // A non-empty result is shown in a new adapter and clears the flag; an empty map leads to
        // the empty state.
        bookmarks = bookmarkLoader.parseVideos(object);
        if (bookmarks.size() > 0) {
            noVideosFound.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            adapter = new VideoListAdapter(getActivity(), bookmarks, self);
            list.setAdapter(adapter);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("refreshBM", false);
            editor.commit();
            return;
        }
        showEmptyState();
    }

    @Override
    public Observable<JsonObject> loadData(String endUrl) {
        return apiHelper.makeRequest(endUrl);
    }
}
