/*
 * Lists a video's tags and opens a search for the tapped one. onCreateView always starts a
 * VideoListObserver request with this fragment as its DataStore, and meanwhile shows either the
 * host activity's cached tags or a progress bar. storeData turns the reply's key/value pairs into
 * TagObjects, stores the list on the host activity and binds a TagListAdapter over it. The host
 * may be WatchVideoActivity or WatchHealthCastActivity, and both are handled.
 */
package in.drarerio.user.watchVideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.adapter.TagListAdapter;
import in.drarerio.user.app.AppController;
import in.drarerio.user.base.DataStore;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.model.TagObject;
import in.drarerio.user.retrofit.RxApiHelper;
import in.drarerio.user.search.view.SearchActivity;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.watchVideo.presenter.VideoListObserver;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class VideoTagsFragment extends Fragment implements DataStore {

    @BindView(R.id.progressBar)
    ProgressBar pDialog;

    @BindView(R.id.videoTagsList)
    ListView tagsList;

    Context context;

    RxApiHelper apiHelper;

    String selectedTag, videoId;

    Gson gson = new Gson();

    /**
     * Handed to the host by reference in storeData, so a later clear here also empties the host's
     * list.
     */
    ArrayList<TagObject> tags = new ArrayList<>();

    /**
     * True on instances from newInstance until storeData finishes without error; the cached host
     * tags are shown only while it is false.
     */
    boolean needsFetch = false;

    VideoTagsFragment self;

    VideoListObserver request;

    public static VideoTagsFragment newInstance(String videoID) {
        VideoTagsFragment f = new VideoTagsFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putString("videoID", videoID);

        f.needsFetch = true;

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;

        injectDependencies();
    }

    private void injectDependencies() {
        ((AppController) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        videoId = arguments.getString("videoID");

        context = getActivity();

        View v = inflater.inflate(R.layout.video_tags_fragment_layout, container, false);
        ButterKnife.bind(this, v);

        tagsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1,
                                    int position, long arg3) {

                try {

                    AnalyticsUtil.sendEvent("WatchVideo", "Click", "Clicktags", 1L);

                    // position indexes this fragment's tags, which stays empty until storeData
                    // runs; an out-of-range tap throws, and the empty catch ignores it.
                    selectedTag = tags.get(position).getTagName();

                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("search_query", selectedTag);

                    // Started from the activity, so the result for request code 5 goes to the
                    // activity's onActivityResult, not the fragment's.
                    getActivity().startActivityForResult(intent, 5);

                } catch (Exception e) {
                }
            }
        });

        //Get tags array
        String url = "https://app.example/videos/get_tags?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&video_id=" + videoId;
        request = new VideoListObserver(getActivity());
        request.view = this;
        // Runs even when cached tags are shown, so storeData later replaces them.
        request.fetchVideos(url);

        try {

            // A host other than WatchVideoActivity makes this cast throw, and the catch tries the
            // health-cast host's tags instead.
            if (((WatchVideoActivity) getActivity()).tags.size() != 0 && !needsFetch) {
                TagListAdapter adapter = new TagListAdapter((Activity) context, ((WatchVideoActivity) getActivity()).tags);
                tagsList.setAdapter(adapter);
            } else {

                showProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (((WatchHealthCastActivity) getActivity()).tags.size() != 0 && !needsFetch) {
                TagListAdapter adapter = new TagListAdapter((Activity) context, ((WatchHealthCastActivity) getActivity()).tags);
                tagsList.setAdapter(adapter);
            }

        }

        return v;
    }

    private void hideProgress() {
        // There is no null check here, so this must run only while the views are bound.
        pDialog.setVisibility(View.GONE);
    }

    private void showProgress() {
        pDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearData() {
        hideProgress();
    }

    @Override
    public void removeData(String error) {
        // Hide the progress bar
        hideProgress();
    }

    @Override
    public void storeData(JsonObject response) {
        try {

            // The reply is passed through its JSON text into org.json so its keys can be iterated.
            JSONObject JResponse = new JSONObject(gson.toJson(response));

            response.size();

            tags.clear();

            for (Iterator<String> iter = JResponse.keys(); iter.hasNext(); ) {

                String key = iter.next();

                try {

                    // Each key must be an integer and each value a string, e.g. "12":"fever" gives
                    // TagObject(12, "fever"). A non-numeric key or non-string value throws an
                    // exception that is not a JSONException, so the outer catch ends the loop and
                    // keeps the tags added so far.
                    String value = (String) JResponse.get(key);

                    TagObject tag = new TagObject(Integer.parseInt(key), value);
                    // tags is cleared before the loop, so a second storeData call replaces the list.
                    tags.add(tag);

                } catch (JSONException e) {
                    // Something went wrong!
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if parsing failed, so the list shows whatever tags holds, possibly nothing.
        try {
            // Matched by exact simple class name, so a subclass of either host would not match.
            if (getActivity().getClass().getSimpleName().equals("WatchVideoActivity")) {
                ((WatchVideoActivity) getActivity()).tags = tags;
            }
            if (getActivity().getClass().getSimpleName().equals("WatchHealthCastActivity")) {
                ((WatchHealthCastActivity) getActivity()).tags = tags;
            }
            TagListAdapter adapter = new TagListAdapter((Activity) context, tags);
            tagsList.setAdapter(adapter);

            // Cleared only when this block completes; the fallback below leaves it true.
            needsFetch = false;
        } catch (Exception e) {
            // Retries the health-cast assignment and the adapter; anything failing here is
            // ignored.
            e.printStackTrace();

            try {
                if (getActivity().getClass().getSimpleName().equals("WatchHealthCastActivity")) {
                    ((WatchHealthCastActivity) getActivity()).tags = tags;
                }
                TagListAdapter adapter = new TagListAdapter((Activity) context, tags);
                tagsList.setAdapter(adapter);
            } catch (Exception e2) {

            }
        }
    }

    @Override
    public Observable<JsonObject> loadData(String url) {
        return apiHelper.makeRequest(url);
    }
}
