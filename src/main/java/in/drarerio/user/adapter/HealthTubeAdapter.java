/*
 * Shows a scrolling list of videos from an insertion-ordered map and fills each row with the
 * title, duration, doctor, counts, bookmark state and thumbnail. The adapter registers on the
 * EventBus when built, and IndexedVideo events put a video into the map and redraw the list. A tap
 * on a thumbnail hands the video to the feed fragment and logs a watch to the server. A long press
 * sends a bookmark add or remove to the server, and only when the server answers with status true
 * does it update the local content database, show a toast and post VideoSelection and
 * BookmarksChangedEvent. Rows are found by position in the map's value order.
 */
package in.drarerio.user.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import in.drarerio.user.event.IndexedVideo;
import in.drarerio.user.event.BookmarksChangedEvent;
import in.drarerio.user.event.VideoSelection;
import in.drarerio.user.home.view.HealthFeedFragment;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.retrofit.ApiHelper;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthTubeAdapter extends RecyclerView.Adapter {
    /**
     * The map's insertion order is the row order: getVideo reads the nth value, so row n is the
     * nth key added. Putting an existing key replaces its value and keeps its place.
     */
    public LinkedHashMap<String, VideoObject> videos;
    public HealthFeedFragment feedFragment;
    public Context context;
    public Typeface typeface;
    ContentDatabase database;

    public HealthTubeAdapter(Context context, LinkedHashMap<String, VideoObject> videos, HealthFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
        this.context = context;
        this.videos = videos;
        database = new ContentDatabase(this.context);
        EventBus.getDefault().register(HealthTubeAdapter.this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindVideo((VideoViewHolder) viewHolder, i);
    }

    /**
     * Merges new entries into the shared map. A key already present keeps its row with the new
     * value, and other keys are added at the end. No change notification is sent here.
     */
    public void addVideos(LinkedHashMap<String, VideoObject> videos) {
        for (Map.Entry<String, VideoObject> entry : videos.entrySet()) {
            String key = entry.getKey();
            VideoObject value = entry.getValue();
            this.videos.put(key, value);
        }
    }

    public VideoViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item_healthtube, viewGroup, false);
        // The font is loaded on every inflate and kept in a field that bindVideo reads. A holder
        // is always created before it is bound, so the field is set by the time bindVideo runs.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        return new VideoViewHolder(view);
    }

    @Subscribe
    public void onEvent(IndexedVideo indexedVideo) {
        try {
            // The key is the index turned into text. For index 3 the key is "3": if "3" is already
            // in the map, its value is replaced in place, and otherwise the video is added as the
            // last row, whatever the number.
            videos.put(indexedVideo.index + "", indexedVideo.video);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A refresh gives the list a new adapter, and the one it drops leaves the event bus. The
     * feed's onDestroy unregisters the adapter that its list still shows.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void bindVideo(final VideoViewHolder viewHolder, final int position) {
        final VideoObject video = getVideo(position);
        viewHolder.title.setText(video.getTitle());
        viewHolder.title.setTypeface(typeface);
        viewHolder.shareView.video = video;
        // The share pane is hidden on every bind, even though it is given the video.
        viewHolder.shareView.setVisibility(View.GONE);
        viewHolder.shareView.setTypeface(typeface);
        try {
            // Duration shows only when the length is non-null, non-empty and not the literal text
            // "null". Any other value hides the view.
            if (video.mVideoLength != null && !video.mVideoLength.equals("") && !video.mVideoLength.equals("null")) {
                viewHolder.duration.setVisibility(View.VISIBLE);
                viewHolder.duration.setText(video.mVideoLength);
                viewHolder.duration.setTypeface(typeface);
            } else {
                viewHolder.duration.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            viewHolder.doctorCountsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Failures while setting up the doctor view are caught here so the rest of the row
            // still binds.
            viewHolder.doctorView.setDoctor(video.getDoctorName(), video.mDoctorThumbnail, video.getDoctorID());
            viewHolder.doctorView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.countsView.setCounts(video.getViewCount(), video.mUpVoteCount);
        viewHolder.countsView.setTypeface(typeface);
        viewHolder.bookmarkView.setVideo(video);
        final Uri uri = Uri.parse(video.mThumbnailHQ);
        viewHolder.thumbnail.setImageURI(uri);
        // The click passes the bound position and logs a watch with "healthTube" as context and an
        // empty nid, so no nid parameter is sent. Any exception here is caught and logged.
        viewHolder.thumbnailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    feedFragment.openVideo(video, position);
                    logWatch(AppConstants.getAndroidId(context), video.getVideoID(), "healthTube", String.valueOf(position), "", video.getID());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A long press flashes the selector and toggles the bookmark
        viewHolder.thumbnailLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View views) {
                // The selector shows for 300 ms before the posted runnable hides it. The bookmark
                // toggle starts at once and does not wait for that. Returning true consumes the
                // long press, so the click listener does not fire as well.
                viewHolder.selector.setVisibility(View.VISIBLE);
                viewHolder.selector.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.selector.setVisibility(View.GONE);
                    }
                }, 300L);
                toggleBookmark(video);
                return true;
            }
        });
    }

    // Removes the bookmark if the video is stored locally, else adds it
    private void toggleBookmark(final VideoObject selectedVideo) {
        // The video id is parsed as an int for the lookup, so a non-numeric id throws
        // NumberFormatException. This method's local database hides the field of the same name.
        ContentDatabase database = new ContentDatabase(context);
        Cursor cursor = database.getBookmarkId(PrefKeys.BOOKMARK, Integer.parseInt(selectedVideo.getID()));
        if (cursor.getCount() > 0) {
            cursor.close();
            // The query is run a second time to read the bookmark id from the first column of the
            // first row. That id is what the remove request names.
            cursor = database.getBookmarkId(PrefKeys.BOOKMARK, Integer.parseInt(selectedVideo.getID()));
            cursor.moveToFirst();
            final int bookmarkId = cursor.getInt(0);
            cursor.close();
            String id = AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context);
            // The device id sent is the device id followed by the user-id parameter. The local row is deleted
            // only after the server answers with status true.
            String url = "https://api.example/videos/remove_bookmark?device_id=" + id + "&bookmark_id=" + bookmarkId;
            RetrofitClient2.getClient().create(ApiHelper.class).makeRequest(url).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        // A missing body, such as after an error status, makes the parse throw.
                        // The catch then leaves the local bookmark and the events untouched.
                        JSONObject json = new JSONObject(response.body().toString());
                        boolean status = json.getBoolean("status");
                        if (status) {
                            database.deleteBookmark(bookmarkId, PrefKeys.BOOKMARK);
                            Toast.makeText(context, "Removed Bookmark", Toast.LENGTH_LONG).show();
                            // Listeners get the deselected video before the general "Removed"
                            // notice.
                            EventBus.getDefault().post(new VideoSelection(selectedVideo, false));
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
            cursor.close();
            String id = AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context);
            // With no local row, an add request is sent carrying the video id and the type
            // "video".
            String url = "https://api.example/videos/add_bookmark?v=47&device_id=" + id + "&bookmarked_id=" + selectedVideo.getID() + "&type=video";
            RetrofitClient2.getClient().create(ApiHelper.class).makeRequest(url).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        JSONObject json = new JSONObject(response.body().toString());
                        // The analytics event fires as soon as the body parses, before the status
                        // is checked, so it is sent even when status is false.
                        AnalyticsUtil.sendEvent("Bookmarks", "Mark", "WatchVideoBookmark", 1L);
                        boolean status = json.getBoolean("status");
                        if (status) {
                            Date date = new Date();
                            Gson gson = new Gson();
                            // The video id fills both id columns. The row stores the whole video
                            // as Gson JSON and uses Date.toString() as its time text.
                            database.insertBookmark(Integer.parseInt(selectedVideo.getID()), PrefKeys.BOOKMARK, Integer.parseInt(selectedVideo.getID()), gson.toJson(selectedVideo, VideoObject.class), date.toString());
                            Toast.makeText(context, "Added Bookmark", Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new VideoSelection(selectedVideo, true));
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

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public VideoObject getVideo(final int position) {
        // Each call copies all values into a new array, so one lookup takes time that grows with
        // the list. A position at or past the size throws ArrayIndexOutOfBoundsException.
        return (VideoObject) videos.values().toArray()[position];
    }

    /**
     * The context parameter is the label sent to the server. The Android Context is read through
     * this.context to get the user-id parameter.
     */
    public void logWatch(String deviceID, String videoID, String context, String index, String nid, String id) {
        // The path is relative, so it is resolved against the client's base URL. The user-id
        // parameter comes straight after the device id. For example, logWatch("abc", "v9",
        // "healthTube", "2", "", "17") gives "/log/watch?v=47&device_id=abc" + the user-id
        // parameter + "&id=17&video_id=v9&context=healthTube&index=2".
        String url = "/log/watch?v=47&device_id=" + deviceID + AppConstants.getUserIdParam(this.context) + "&id=" + id + "&video_id=" + videoID + "&context=" + context + "&index=" + index;
        if (!nid.equals("")) {
            url += "&nid=" + nid;
        }
        // The answer is ignored whether the call succeeds or fails.
        RetrofitClient2.getClient().create(LogAction.class).logAction(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Finds each row view once, when the row is inflated, so binding only sets values.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView duration;
        public TextView viewCount;
        public TextView helpfulCount;
        public RelativeLayout thumbnailLayout;
        public LinearLayout selector;
        public DCDoctorView doctorView;
        public DCHelpfulViewCountView countsView;
        public DCHelpfulBookmarkView bookmarkView;
        public DCShareView shareView;
        public SimpleDraweeView thumbnail;
        public RelativeLayout doctorCountsLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.healthvideoTitle);
            duration = (TextView) itemView.findViewById(R.id.videoDuration);
            viewCount = (TextView) itemView.findViewById(R.id.viewCount);
            helpfulCount = (TextView) itemView.findViewById(R.id.helpfulCount);
            thumbnailLayout = (RelativeLayout) itemView.findViewById(R.id.videoThumbnailLayout);
            selector = (LinearLayout) itemView.findViewById(R.id.selector);
            doctorView = (DCDoctorView) itemView.findViewById(R.id.dcDoctorView);
            countsView = (DCHelpfulViewCountView) itemView.findViewById(R.id.dcCountsView);
            bookmarkView = (DCHelpfulBookmarkView) itemView.findViewById(R.id.helpfulBookmark);
            shareView = (DCShareView) itemView.findViewById(R.id.helpfulSharePane);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.videoThumbnail);
            doctorCountsLayout = (RelativeLayout) itemView.findViewById(R.id.doctorNCountsLayout);
        }
    }
}
