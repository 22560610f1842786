/*
 * Turns an insertion-ordered map of videos into list rows, and dispatches taps on those rows to
 * whichever screen built the adapter. Each constructor stores the caller's map and one optional
 * fragment, picks a numeric screen code, and registers the adapter on the default EventBus.
 * getView inflates or recycles a row through a ViewHolder kept in the row's tag, binds the video
 * at that position, and attaches click and long-press listeners. A long press in HealthTube mode
 * toggles a bookmark: the server is called first, and the local store and EventBus posts follow
 * only on a true status. onEvent merges an updated video into the map and store through the store
 * object that getView last created.
 */
package in.drarerio.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCDoctorView;
import in.drarerio.user.Widgets.DCHelpfulBookmarkView;
import in.drarerio.user.Widgets.DCHelpfulViewCountView;
import in.drarerio.user.Widgets.DCShareView;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.event.BookmarksChangedEvent;
import in.drarerio.user.event.IndexedVideo;
import in.drarerio.user.event.VideosChangedEvent;
import in.drarerio.user.event.VideoSelection;
import in.drarerio.user.healthcastWatch.view.HealthcastRelatedVideosFragment;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.home.view.HealthFeedFragment;
import in.drarerio.user.home.view.MyVideosFragment;
import in.drarerio.user.listing.view.ListingActivity;
import in.drarerio.user.listing.view.VideoListingFragment;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.queryVideoWatch.view.AskDoctorsReleatedVideo;
import in.drarerio.user.retrofit.ApiHelper;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient;
import in.drarerio.user.search.view.SearchActivity;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.watchVideo.view.RelatedVideosFragment;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Row position i always means the i-th value of mVideos in insertion order, both for binding and
 * for clicks.
 */
public class VideoListAdapter extends EventBusListAdapter {
    /**
     * Each constructor replaces this with the caller's map reference, so entries added through
     * addVideos are visible to the caller too.
     */
    public LinkedHashMap<String, VideoObject> mVideos = new LinkedHashMap<>();
    /**
     * Recreated on every getView call; onEvent writes through whichever instance the latest bind
     * left here.
     */
    ContentDatabase bookmarkStore;
    // Screen code handed on to the share pane's helpful button
    int sourceType = 0;
    /**
     * Read by the HealthTube thumbnail click and checked fourth in the title-click dispatch.
     */
    HealthFeedFragment healthFeedFragment;
    /**
     * Chooses both the row layout and which views createViewHolder looks up, so it must have the
     * same value when a row is created and when it is recycled.
     */
    boolean HealthTubeMode = false;
    HealthcastRelatedVideosFragment healthcastRelatedFragment;
    Typeface typeface;
    /**
     * At most one of these fragment references is set by a given constructor; the title click
     * tests them in a fixed order.
     */
    AskDoctorsReleatedVideo askDoctorsRelatedVideo;
    Gson gson;
    private Activity activity;
    private LayoutInflater inflater;
    MyVideosFragment myVideosFragment;
    VideoListingFragment videoListingFragment;
    RelatedVideosFragment videoRelatedFragment;

    /**
     * Used with no fragment, so a title click falls through to the checks on the activity's class
     * name; screen code 5.
     */
    public VideoListAdapter(Activity activity, LinkedHashMap<String, VideoObject> featuredVideoItems) {
        this.activity = activity;
        this.mVideos = featuredVideoItems;
        // The inflater is always null at this point, so in effect this only tests the activity;
        // with a null activity neither the inflater nor the typeface is set.
        if (inflater == null && this.activity != null) {
            inflater = LayoutInflater.from(this.activity);
            typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/ProximaNova-Reg.otf");
        }
        sourceType = 5;
        // Every constructor registers here so that onEvent receives IndexedVideo posts.
        EventBus.getDefault().register(this);
    }

    /**
     * Same screen code 5 as the plain constructor; with this fragment set, a title click starts
     * the watch screen for a result with request code 10.
     */
    public VideoListAdapter(Activity activity, LinkedHashMap<String, VideoObject> featuredVideoItems, HealthcastRelatedVideosFragment healthcastFragment) {
        this.activity = activity;
        this.mVideos = featuredVideoItems;
        this.healthcastRelatedFragment = healthcastFragment;
        if (inflater == null && this.activity != null) {
            inflater = LayoutInflater.from(this.activity);
            typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/ProximaNova-Reg.otf");
        }
        sourceType = 5;
        EventBus.getDefault().register(this);
    }


    /**
     * Screen code 6; a click logs with the fragment's type as context and posts VideosChangedEvent
     * before the video opens.
     */
    public VideoListAdapter(Activity activity, LinkedHashMap<String, VideoObject> featuredVideoItems, MyVideosFragment myVideosFragment) {
        this.activity = activity;
        this.mVideos = featuredVideoItems;
        this.myVideosFragment = myVideosFragment;
        if (inflater == null && this.activity != null) {
            inflater = LayoutInflater.from(this.activity);
            typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/ProximaNova-Reg.otf");
        }
        sourceType = 6;
        EventBus.getDefault().register(this);
    }


    /**
     * Screen code 4; a click labels its analytics event with the ListingActivity subcategory at
     * the same position as the video.
     */
    public VideoListAdapter(Activity activity, LinkedHashMap<String, VideoObject> featuredVideoItems, VideoListingFragment videoListingFragment) {
        this.activity = activity;
        this.mVideos = featuredVideoItems;
        this.videoListingFragment = videoListingFragment;
        if (inflater == null && this.activity != null) {
            inflater = LayoutInflater.from(this.activity);
            typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/ProximaNova-Reg.otf");
        }
        sourceType = 4;
        EventBus.getDefault().register(this);
    }

    /**
     * Screen code 7; this fragment is only reached when the hosting activity's simple class name
     * is WatchVideoActivity.
     */
    public VideoListAdapter(Activity activity, LinkedHashMap<String, VideoObject> featuredVideoItems, RelatedVideosFragment videoRelatedFragment) {
        this.activity = activity;
        this.mVideos = featuredVideoItems;
        this.videoRelatedFragment = videoRelatedFragment;
        if (inflater == null && this.activity != null) {
            inflater = LayoutInflater.from(this.activity);
            typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/ProximaNova-Reg.otf");
        }
        sourceType = 7;
        EventBus.getDefault().register(this);
    }

    /**
     * Takes a FragmentActivity rather than an Activity; screen code 8.
     */
    public VideoListAdapter(FragmentActivity activity, LinkedHashMap<String, VideoObject> featuredVideoItems, AskDoctorsReleatedVideo askDoctorsRelFrag) {
        this.activity = activity;
        this.mVideos = featuredVideoItems;
        this.askDoctorsRelatedVideo = askDoctorsRelFrag;
        if (inflater == null && this.activity != null) {
            inflater = LayoutInflater.from(this.activity);
            typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/ProximaNova-Reg.otf");
        }
        sourceType = 8;
        EventBus.getDefault().register(this);
    }


    /**
     * Returns the map size, or 0 when the map is empty; the catch also turns an exception, such as
     * a null map, into 0.
     */
    public int getCount() {
        int count = 0;
        try {
            if (mVideos.size() > 0) {
                count = mVideos.size();
            }
        } catch (Exception ignored) {
        }
        return count;
    }

    /**
     * A key that already exists is replaced in place and keeps its position, while new keys go at
     * the end; nothing here calls notifyDataSetChanged, so the list does not redraw on its own.
     */
    public void addVideos(LinkedHashMap<String, VideoObject> videos) {
        for (Map.Entry<String, VideoObject> stringVideoObjectEntry : videos.entrySet()) {
            String key = stringVideoObjectEntry.getKey();
            VideoObject value = stringVideoObjectEntry.getValue();
            mVideos.put(key, value);
        }
    }

    /**
     * Same positional lookup as getVideo, with the same exception for an out-of-range position.
     */
    public Object getItem(int location) {
        return getVideo(location);
    }

    /**
     * The position doubles as the id, so ids follow the map order rather than the videos.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * The whole bind runs inside one try, so any exception returns the row bound only as far as it
     * got.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder holder;
        // A new store and Gson are made on every bind, and onEvent relies on the store created
        // here.
        bookmarkStore = new ContentDatabase(activity);
        gson = new Gson();
        try {
            // Rows are inflated with no parent, so layout parameters from the list are not applied
            // to the root view.
            if (convertView == null) {
                if (HealthTubeMode) {
                    v = inflater.inflate(R.layout.video_item_healthtube, null);
                } else {
                    v = inflater.inflate(R.layout.video_item, null);
                }
                holder = createViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // With an empty map the row is hidden instead of bound.
            if (this.mVideos.size() > 0) {
                final VideoObject o = this.getVideo(position);
                holder.title.setText(o.getTitle());


                // HealthTube rows hide the share pane and show duration, counts and a bookmark
                // view, and only these rows get thumbnail click and long-press listeners.
                if (HealthTubeMode) {
                    holder.sharePane.setVisibility(View.GONE);
                    holder.duration.setVisibility(View.VISIBLE);
                    holder.duration.setTypeface(typeface);
                    holder.viewCount.setText(o.getViewCount());
                    holder.helpfulCount.setText(o.mUpVoteCount);
                    holder.viewCount.setTypeface(typeface);
                    holder.helpfulCount.setTypeface(typeface);

                    holder.doctorView.setTypeface(typeface);
                    try {
                        // A length that is null, empty or the literal text "null" hides the
                        // duration.
                        if (o.mVideoLength == null || o.mVideoLength.equals("") || o.mVideoLength.equals("null")) {
                            holder.duration.setVisibility(View.GONE);
                        } else {
                            holder.duration.setText(o.mVideoLength);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        holder.doctorView.setDoctor(o.getDoctorName(), o.mDoctorThumbnail, o.getDoctorID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.countsView.setTypeface(typeface);
                    holder.countsView.setCounts(o.getViewCount(), o.mUpVoteCount);
                    holder.bookmarkView.setVideo(o);
                    // Listeners capture this final copy, and each bind replaces them, so a
                    // recycled row flashes its own selector.
                    final ViewHolder currentHolder = holder;
                    holder.thumbnailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // If opening or logging throws, the rest of the try is skipped,
                                // but the selector flash below still runs.
                                healthFeedFragment.openVideo(o, position);
                                sendWatchLog(AppConstants.getAndroidId(activity), o.getVideoID(), "healthTube", String.valueOf(position), "", o.getID());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The tap flashes the selector for 400 ms; the long press below uses
                            // 300 ms.
                            currentHolder.selector.setVisibility(View.VISIBLE);
                            currentHolder.selector.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    currentHolder.selector.setVisibility(View.GONE);
                                }
                            }, 400);
                        }
                    });

                    holder.thumbnailLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            currentHolder.selector.setVisibility(View.VISIBLE);
                            currentHolder.selector.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    currentHolder.selector.setVisibility(View.GONE);

                                }
                            }, 300);
                            // Returning true consumes the long press, so no click is also
                            // delivered for the same touch.
                            toggleBookmark(o);
                            return true;
                        }
                    });
                } else {
                    // Outside HealthTube mode only the title font is set before the shared binding
                    // below.
                    holder.title.setTypeface(typeface);
                }

                // Runs in both modes, so HealthTube rows have their doctor view bound a second
                // time.
                holder.doctorView.setTypeface(typeface);
                try {
                    holder.doctorView.setDoctor(o.getDoctorName(), o.mDoctorThumbnail, o.getDoctorID());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The title layout carries its position as a string tag.
                holder.titleLayout.setTag("" + position);
                // The share pane is bound in both modes, even though HealthTube mode hides it.
                holder.sharePane.video = o;
                holder.sharePane.setTypeface(typeface);
                holder.sharePane.refreshViewCount();
                // Passes on the screen code chosen by the constructor: 4, 5, 6, 7 or 8.
                holder.sharePane.helpfulButton.sourceType = sourceType;

                // Dispatch order: the listing, ask-doctors, my-videos and health-feed fragments;
                // then the activity's simple class name; then the healthcast fragment; last, a
                // BaseActivity on tab 1.
                holder.titleLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The video is looked up again at click time, so a map changed since
                        // binding opens whatever sits at that position now, while the healthcast
                        // branch uses the video captured at bind time.
                        VideoObject video = getVideo(position);
                        if (videoListingFragment != null) {
                            try {
                                // The subcategory at the video's position gives the label, and any
                                // failure there is caught so the video still opens.
                                AnalyticsUtil.sendEvent("DiscoverList", "Play", "DL-" + ((ListingActivity) activity).subcategories.get(position).mSCName, 1L);
                                AnalyticsUtil.sendEvent("Watchingvideo", "Click", "Watch", 1L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            videoListingFragment.openVideo(video, position);
                        } else if (askDoctorsRelatedVideo != null) {
                            AnalyticsUtil.sendEvent("WatchResponse", "Click", "RelatedVideo", 1L);
                            sendWatchLog(AppConstants.getAndroidId(activity), video.getVideoID(), "ask_doc_related", String.valueOf(position), "", video.getID());
                            askDoctorsRelatedVideo.openVideo(video, position);
                        } else if (myVideosFragment != null) {
                            AnalyticsUtil.sendEvent("Watchingvideo", "Click", "Watch", 1L);
                            sendWatchLog(AppConstants.getAndroidId(activity), video.getVideoID(), myVideosFragment.type, String.valueOf(position), "", video.getID());
                            EventBus.getDefault().post(new VideosChangedEvent());
                            myVideosFragment.openVideo(video, position);
                        } else if (healthFeedFragment != null) {
                            // Tab 0 opens in the feed and tab 1 starts the healthcast watch
                            // screen; any other tab does nothing.
                            if (((BaseActivity) activity).currentIndex == 0) {
                                AnalyticsUtil.sendEvent("Watchingvideo", "Click", "Watch", 1L);
                                sendWatchLog(AppConstants.getAndroidId(activity), video.getVideoID(), "healthTube", String.valueOf(position), "", video.getID());
                                healthFeedFragment.openVideo(video, position);
                            } else if (((BaseActivity) activity).currentIndex == 1) {
                                Intent intent = new Intent(activity, WatchHealthCastActivity.class);
                                intent.putExtra("video", video);
                                sendWatchLog(AppConstants.getAndroidId(activity), video.getVideoID(), "healthCast", String.valueOf(position), "", video.getID());
                                activity.startActivity(intent);
                            }
                        } else if (activity.getClass().getSimpleName().equals("SearchActivity")) {
                            AnalyticsUtil.sendEvent("Watchingvideo", "Click", "Watch", 1L);
                            SearchActivity searchActivity = (SearchActivity) activity;
                            sendWatchLog(AppConstants.getAndroidId(activity), video.getVideoID(), "search", String.valueOf(position), "", video.getID());
                            searchActivity.openVideo(video, position);
                        } else if (activity.getClass().getSimpleName().equals("WatchVideoActivity")) {
                            AnalyticsUtil.sendEvent("WatchVideo", "Click", "RelatedVideos", 1L);
                            AnalyticsUtil.sendEvent("Watchingvideo", "Click", "Watch", 1L);
                            // Unlike the other branches, this one sends no watch log.
                            videoRelatedFragment.openVideo(video, position);
                        } else if (healthcastRelatedFragment != null) {
                            Intent intent = new Intent(activity, WatchVideoActivity.class);
                            // This branch passes the extra as "videoObject", while the healthcast
                            // branches use "video".
                            intent.putExtra("videoObject", o);
                            activity.startActivityForResult(intent, 10);
                        } else {
                            // The cast sits inside the try, so a host that is not a BaseActivity
                            // is caught and the tap does nothing.
                            try {
                                if (((BaseActivity) activity).currentIndex == 1) {
                                    Intent intent = new Intent(activity, WatchHealthCastActivity.class);
                                    intent.putExtra("video", video);
                                    activity.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });


                if (HealthTubeMode) {
                    // HealthTube rows load the high-quality thumbnail, and other rows load the
                    // regular thumbnail URL.
                    final Uri uri = Uri.parse(o.mThumbnailHQ);
                    holder.thumbnail.setImageURI(uri);
                } else {
                    final Uri uri = Uri.parse(o.getThumbNailURL());
                    holder.thumbnail.setImageURI(uri);
                }


                // Hidden when mNew is 0 or on the bookmarks screen; in HealthTube mode a nonzero
                // mNew leaves the tag's visibility as the recycled row had it.
                if (o.mNew == 0 || activity.getClass().getSimpleName().equals("MyBookmarksActivity")) {

                    holder.newTag.setVisibility(View.GONE);
                } else {
                    if (!HealthTubeMode) {
                        holder.newTag.setVisibility(View.VISIBLE);
                    }
                }


                // Only on BaseActivity is the background tinted: grey when mIsRead is not 1, white
                // when it is; other screens keep the layout's background.
                if (activity.getClass().getSimpleName().equals("BaseActivity")) {
                    if (o.mIsRead != 1) {
                        v.setBackgroundColor(Color.parseColor("#d3d3d3"));
                    } else {
                        v.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }

                // An empty or null state hides the schedule label.
                if (o.mState == null || o.mState.equals("")) {
                    holder.schedule.setVisibility(View.GONE);
                } else {
                    holder.schedule.setVisibility(View.VISIBLE);
                    // An in-progress stream shows a red "Live" label.
                    if (o.mState.equals(PrefKeys.IN_PROGRESS)) {
                        holder.schedule.setText("Live  ");
                        holder.schedule.setTextColor(Color.parseColor("#ff0000"));
                    } else if (o.mState.equals(PrefKeys.UPCOMING)) {
                        // The input takes a 24-hour hour without padding, and the output switches
                        // to 12-hour with AM/PM, so 14:05:00 shows as 2:05 PM followed by month
                        // abbreviation, day and year.
                        SimpleDateFormat thatDayFormat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
                        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a MMM dd, yyyy");
                        String dateString = null;
                        try {
                            // On a ParseException the label keeps whatever text the recycled row
                            // had; a null stream date throws a different exception, which the
                            // outer catch handles.
                            dateString = outputFormat.format(thatDayFormat.parse(o.mStreamDate));
                            holder.schedule.setText("Scheduled for " + dateString);
                            holder.schedule.setTypeface(typeface);
                            holder.schedule.setTextColor(Color.parseColor("#333333"));

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other non-empty state is treated as a past stream and shows only
                        // month, day and year.
                        SimpleDateFormat thatDayFormat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
                        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
                        String dateString = null;
                        try {
                            dateString = outputFormat.format(thatDayFormat.parse(o.mStreamDate));
                            holder.schedule.setText("Streamed live on " + dateString);
                            holder.schedule.setTypeface(typeface);
                            holder.schedule.setTextColor(Color.parseColor("#333333"));

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }

                }


            } else {
                v.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // The exception is printed, and the partly bound row is still returned.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Fields from duration onward stay null outside HealthTube mode, except doctorView, which is
     * looked up in both modes.
     */
    private ViewHolder createViewHolder(View row) {
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) row.findViewById(R.id.videoTitle);
        holder.thumbnail = (SimpleDraweeView) row.findViewById(R.id.videoThumbnail);
        holder.newTag = (ImageView) row.findViewById(R.id.videoNewTag);
        holder.titleLayout = (LinearLayout) row.findViewById(R.id.thumbnailTitleLayout);
        holder.sharePane = (DCShareView) row.findViewById(R.id.helpfulSharePane);
        holder.schedule = (TextView) row.findViewById(R.id.schedule);
        if (HealthTubeMode) {
            holder.duration = (TextView) row.findViewById(R.id.videoDuration);
            holder.viewCount = (TextView) row.findViewById(R.id.viewCount);
            holder.helpfulCount = (TextView) row.findViewById(R.id.helpfulCount);
            holder.thumbnailLayout = (RelativeLayout) row.findViewById(R.id.videoThumbnailLayout);
            holder.selector = (LinearLayout) row.findViewById(R.id.selector);
            holder.doctorView = (DCDoctorView) row.findViewById(R.id.dcDoctorView);
            holder.countsView = (DCHelpfulViewCountView) row.findViewById(R.id.dcCountsView);
            holder.bookmarkView = (DCHelpfulBookmarkView) row.findViewById(R.id.helpfulBookmark);
        } else {
            holder.doctorView = (DCDoctorView) row.findViewById(R.id.dcDoctorView);
            // The actionables child is searched inside the share pane, so the share pane must
            // exist in the non-HealthTube layout; hiding it removes that pane's action buttons.
            RelativeLayout actionables = (RelativeLayout) holder.sharePane.findViewById(R.id.actionables);
            actionables.setVisibility(View.GONE);
        }
        return holder;
    }

    /**
     * The local store decides the direction: an existing bookmark is removed and a missing one is
     * added, and the local change and events happen only after the server returns a true status.
     */
    private void toggleBookmark(final VideoObject o) {

        final ContentDatabase db = new ContentDatabase(activity);
        // The video id must be numeric; otherwise Integer.parseInt throws before any request is
        // made.
        Cursor existing = db.getBookmarkId(PrefKeys.BOOKMARK, Integer.parseInt(o.getID()));
        int existingCount = existing.getCount();
        existing.close();
        if (existingCount > 0) {
            // The store is queried a second time to read the bookmark's own id from column 0 of
            // the first row.
            Cursor bookmarkCursor = db.getBookmarkId(PrefKeys.BOOKMARK, Integer.parseInt(o.getID()));
            bookmarkCursor.moveToFirst();
            // This local bookmark id, not the video id, is what the remove request sends and what
            // the local delete uses.
            final int id = bookmarkCursor.getInt(0);
            bookmarkCursor.close();
            String url = "https://app.example/videos/remove_bookmark?device_id=" + AppConstants.getAndroidId(activity) + AppConstants.getUserIdParam(activity) + "&bookmark_id=" + id;
            ApiHelper apiService =
                    RetrofitClient.getClient().create(ApiHelper.class);

            Call<JsonObject> call = apiService.makeRequest(url);


            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        // A response without a body, as Retrofit gives for error statuses, fails
                        // here and is caught, leaving the bookmark unchanged.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getBoolean("status")) {
                            db.deleteBookmark(id, PrefKeys.BOOKMARK);
                            Toast.makeText(activity, "Removed Bookmark", Toast.LENGTH_LONG).show();
                            // Listeners receive a deselection of the video and a "Removed" change
                            // notice.
                            EventBus.getDefault().post(new VideoSelection(o, false));
                            EventBus.getDefault().post(new BookmarksChangedEvent("Removed"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });

        } else {
            String url = "https://app.example/videos/add_bookmark?v=47&device_id=" + AppConstants.getAndroidId(activity) + AppConstants.getUserIdParam(activity) + "&bookmarked_id=" + o.getID() + "&type=video";
            ApiHelper apiService =
                    RetrofitClient.getClient().create(ApiHelper.class);
            Call<JsonObject> call = apiService.makeRequest(url);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // The analytics event is sent for any parsable response, before the status
                        // is checked.
                        AnalyticsUtil.sendEvent("Bookmarks", "Mark", "WatchVideoBookmark", 1L);
                        if (jsonObject.getBoolean("status")) {
                            Date currentTime = new Date();
                            Gson gson = new Gson();
                            // The video id serves as both the row id and the bookmarked id, stored
                            // with the video's JSON and the current time as text.
                            db.insertBookmark(Integer.parseInt(o.getID()), PrefKeys.BOOKMARK, Integer.parseInt(o.getID()), gson.toJson(o, VideoObject.class), currentTime.toString());

                            Toast.makeText(activity, "Added Bookmark", Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new VideoSelection(o, true));
                            EventBus.getDefault().post(new BookmarksChangedEvent("Added"));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        }
    }


    /**
     * Builds an array of all values on every call, so each lookup costs time in proportion to the
     * map size; an out-of-range position throws.
     */
    public VideoObject getVideo(int position) {

        return (VideoObject) this.mVideos.values().toArray()[position];
    }

    @Subscribe
    public void onEvent(IndexedVideo ev) {
        // Any failure, including one from a store that no bind has created yet, is printed and the
        // event is dropped.
        try {
            // The video is both updated in the saved lists and saved in the store. In the map, an
            // existing id keeps its position and a new id is appended at the end.
            bookmarkStore.updateBookmark("" + ev.index, new Gson().toJson(ev.video));
            mVideos.put("" + ev.index, ev.video);
            bookmarkStore.saveVideoObject("" + ev.index, new Gson().toJson(ev.video));
            // Redraws the list so the merged video shows at once.
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget watch log. Its response and failures are ignored. For example, ("a", "V",
     * "search", "3", "", "9") gives "/log/watch?v=47&device_id=a" plus the user-id parameter plus
     * "&id=9&video_id=V&context=search&index=3".
     */
    public void sendWatchLog(String deviceId, String videoId, String context, String index, String nid, String id) {
        String url = "/log/watch?v=47&device_id=" + deviceId + AppConstants.getUserIdParam(activity) + "&id=" + id + "&video_id=" + videoId + "&context=" + context + "&index=" + index;
        // Every call in this class passes an empty nid, so those calls never add this parameter.
        if (!nid.equals("")) {
            url += "&nid=" + nid;
        }
        LogAction apiService =
                RetrofitClient.getClient().create(LogAction.class);
        Call<JsonObject> call = apiService.logAction(url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Cached in each row's tag so that recycled rows skip the view lookups.
     */
    public static class ViewHolder {
        public SimpleDraweeView thumbnail;
        public TextView title;
        public ImageView newTag;
        public LinearLayout titleLayout;
        public DCShareView sharePane;
        public TextView schedule;
        public TextView duration;
        public TextView viewCount;
        public TextView helpfulCount;
        public RelativeLayout thumbnailLayout;
        public LinearLayout selector;
        public DCDoctorView doctorView;
        public DCHelpfulViewCountView countsView;
        public DCHelpfulBookmarkView bookmarkView;
    }
}
