/*
 * A bookmark toggle icon for one VideoObject, backed by the local ContentDatabase and remote
 * add/remove requests. setVideo stores the video and picks the icon from whether the database
 * holds a bookmark row for its ID. toggleBookmark reads that row to choose add or remove, changes
 * the icon at once with an animation, and then sends the request. On a parsed response it updates
 * the database and posts VideoSelection and BookmarksChangedEvent. Each instance listens on
 * EventBus and reruns setVideo when a VideoSelection for the same video ID arrives, so every view
 * showing that video stays in step. setVideo must run before any click or event, since both read
 * video.
 */
package in.drarerio.user.Widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.event.BookmarksChangedEvent;
import in.drarerio.user.event.VideoSelection;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.retrofit.ApiHelper;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A customized widget to use as common BookmarkView for Videos
 */
public class DCBookmarkView extends RelativeLayout {


    public VideoObject video;
    /**
     * Picks between the two "off" drawables. This class never sets it, so callers set it from
     * outside.
     */
    public boolean bookmarked = false;
    private Context context;
    private ImageView bookmarkIcon;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DCBookmarkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    public DCBookmarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public DCBookmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DCBookmarkView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {

        try {
            // Registers at construction. onAttachedToWindow registers again only when not already
            // registered, and onDetachedFromWindow unregisters, so a view that is detached and
            // then reattached rejoins the bus.
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as the non-null root, inflate returns the root, so the click listener
        // covers the whole widget.
        View view = inflater.inflate(R.layout.layout_bookmark, this);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBookmark();
            }
        });
        bookmarkIcon = (ImageView) view.findViewById(R.id.bookmarkIcon);

    }

    public void setVideo(VideoObject video) {
        try {
            this.video = video;
            //check if bookmarked
            String bookmarkToGetParam = PrefKeys.BOOKMARK_TYPE;
            // The ID is parsed to an int. A non-numeric ID throws, which the outer catch swallows,
            // and the icon is left as it was.
            Cursor bookmarkedRows = new ContentDatabase(context).getBookmarkId(bookmarkToGetParam, Integer.parseInt(video.getID()));

            try {
                if (bookmarkedRows.getCount() > 0) {
                    bookmarkIcon.setImageResource(R.drawable.ic_bookmark_on);
                } else {

                    if(bookmarked) {
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark_off);
                    } else {
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark_off_ylw);
                    }
                }
            } finally {
                // finally closes the cursor even if setting the image throws.
                bookmarkedRows.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //toggle bookmark method
    public void toggleBookmark() {

        final ContentDatabase contentDatabase = new ContentDatabase(context);

        Cursor bookmarkValues = contentDatabase.getBookmarkId(PrefKeys.BOOKMARK_TYPE, Integer.parseInt(video.getID()));

        // moveToNext is true when at least one bookmark row exists for this video. That case
        // removes the bookmark, and the other case adds one.
        if (bookmarkValues.moveToNext()) {//removebookmark

            if (bookmarked) {
                bookmarkIcon.setImageResource(R.drawable.ic_bookmark_off);
            } else {
                bookmarkIcon.setImageResource(R.drawable.ic_bookmark_off_ylw);
            }
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_scale_out);
            bookmarkIcon.startAnimation(anim);


            //Get bookmark id from the local database
            bookmarkValues.moveToFirst();
            final int bookmarkId = bookmarkValues.getInt(0);
            // The cursor is closed before the asynchronous request, because the id is already held
            // in the final local variable.
            bookmarkValues.close();

            String url = "https://app.example/videos/remove_bookmark?device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&bookmark_id=" + bookmarkId;
            Retrofit retrofit = RetrofitClient2.getClient();
            ApiHelper service = retrofit.create(ApiHelper.class);
            Call<JsonObject> call = service.makeRequest(url);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {
                        JSONObject json = new JSONObject(response.body().toString());

                        // Both branches delete the local row and post the same events, so any
                        // response body that parses removes the bookmark locally, whatever its
                        // status.
                        if (json.getBoolean("status")) {

                            contentDatabase.deleteBookmark(bookmarkId, PrefKeys.BOOKMARK_TYPE);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new VideoSelection(video, false));
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BookmarksChangedEvent("Removed"));

                        } else {
                            contentDatabase.deleteBookmark(bookmarkId, PrefKeys.BOOKMARK_TYPE);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new VideoSelection(video, false));

                            org.greenrobot.eventbus.EventBus.getDefault().post(new BookmarksChangedEvent("Removed"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // On a network failure the icon already shows "off" but the local row remains, so
                // the next setVideo shows the bookmark again.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });


        } else { //addbookmark
            bookmarkValues.close();

            // The icon switches to "on" before the server answers. The database row is added only
            // when the response status is true.
            bookmarkIcon.setImageResource(R.drawable.ic_bookmark_on);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_scale);
            bookmarkIcon.startAnimation(anim);

            String url = "https://app.example/videos/add_bookmark?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&bookmarked_id=" + video.getID() + "&type=video";

            Retrofit retrofit = RetrofitClient2.getClient();
            ApiHelper service = retrofit.create(ApiHelper.class);

            Call<JsonObject> call = service.makeRequest(url);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    try {
                        JSONObject json = new JSONObject(response.body().toString());


                        // The analytics event is sent for every parsed response, before status is
                        // checked.
                        AnalyticsUtil.sendEvent("Bookmarks", "Mark", "WatchVideoBookmark", 1L);
                        if (json.getBoolean("status")) {

                            Date bookmarkDate = new Date();

                            Gson gson = new Gson();
                            // The video's parsed ID goes into both integer arguments. The row also
                            // stores the video as JSON and the date's toString text.
                            contentDatabase.insertBookmark(Integer.parseInt(video.getID()), PrefKeys.BOOKMARK_TYPE, Integer.parseInt(video.getID()), gson.toJson(video, VideoObject.class), bookmarkDate.toString());

                            // This view is registered too, so it receives its own VideoSelection.
                            // onEvent then reruns setVideo, which now finds the new row.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new VideoSelection(video, true));

                            org.greenrobot.eventbus.EventBus.getDefault().post(new BookmarksChangedEvent("Added"));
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

    @Subscribe
    public void onEvent(VideoSelection selection) {

        // Matches by comparing the two ID strings for equality. Views showing other videos ignore
        // the event.
        if (video.getID().equals(selection.video.getID())) {
            setVideo(selection.video);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before detaching so the bus stops delivering VideoSelection events to a view
        // that is off screen.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

}
