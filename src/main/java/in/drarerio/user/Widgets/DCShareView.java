/*
 * Shows a video's view and upvote counts with WhatsApp and Facebook share buttons, and keeps those
 * counts in step with upvote events posted on the default EventBus. A Facebook click opens the SDK
 * link share dialog for the video. A WhatsApp click shows the host screen's thumbnail, waits one
 * second, captures the window to a PNG and sends a text intent to WhatsApp, with the file attached
 * when it saved. Either click then reports the share to the server through logShare. The public
 * video field must be set before setTypeface, refreshViewCount, a share click or an event, since
 * each of them reads it.
 */
package in.drarerio.user.Widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.event.FlagCounter;
import in.drarerio.user.event.FlagText;
import in.drarerio.user.event.IndexedVideo;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.queryVideoWatch.view.AskDoctorsWatchVideoActivity;
import in.drarerio.user.retrofit.ApiHelper;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A RelativeLayout that inflates its children into itself. Each of the three constructors keeps
 * the given context and runs initViews, so the view can be built from code or from XML.
 */
public class DCShareView extends RelativeLayout {

    public DCHelpfulViewCountView viewCountView;
    public DCHelpfulButton helpfulButton;
    public LinearLayout whatsAppShare;
    public LinearLayout facebookShare;
    public ImageView whatsAppIcon, facebookIcon;
    /**
     * The video whose counts are shown and shared. Host code assigns it directly, and the event
     * handlers change its upvote fields in place.
     */
    public VideoObject video;

    /**
     * Set to the host activity on a WhatsApp click, and read by the delayed capture runnable to
     * reach its window.
     */
    Activity activity;
    public Context context;

    public DCShareView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DCShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DCShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        try {
            // Registers at construction, so events reach the view before it is attached.
            // onAttachedToWindow checks isRegistered because registering the same subscriber twice
            // makes EventBus throw.
            EventBus.getDefault().register(this);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        // Passing this as root attaches the inflated children to this view and returns this view,
        // so the lookups below search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_helpful_share, this);
        viewCountView = (DCHelpfulViewCountView) view.findViewById(R.id.dcCountsView);
        helpfulButton = (DCHelpfulButton) view.findViewById(R.id.helpfulButton);
        // The helpful button starts hidden, but setTypeface still gives it the video ID and upvote
        // state.
        helpfulButton.setVisibility(GONE);
        whatsAppShare = (LinearLayout) view.findViewById(R.id.shareWA);
        facebookShare = (LinearLayout) view.findViewById(R.id.shareFB);
        whatsAppIcon = (ImageView) view.findViewById(R.id.imgWa);
        facebookIcon = (ImageView) view.findViewById(R.id.imgFa);

        // One listener serves both buttons. Only the Facebook id is tested, so any other clicked
        // view takes the WhatsApp path.
        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.shareFB) {
                    // Hosts are matched by simple class name. Any other host gets no analytics
                    // event but still shares.
                    if (context.getClass().getSimpleName().equals("WatchVideoActivity")) {
                        AnalyticsUtil.sendEvent("ShareVideo", "Share", "FBWatch", 1L);
                    } else if (context.getClass().getSimpleName().equals("WatchHealthCastActivity")) {
                        AnalyticsUtil.sendEvent("ShareVideo", "Share", "FBHC", 1L);
                    } else if (context.getClass().getSimpleName().equals("AskDoctorsWatchVideoActivity")) {
                        AnalyticsUtil.sendEvent("ShareVideo", "Share", "FBAskDoc", 1L);
                    }
                    try {
                        FacebookSdk.sdkInitialize(context.getApplicationContext());
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(video.getTitle())
                                .setContentUrl(Uri.parse(video.getShareURL()))
                                .setContentDescription("Do you have a health query and would you anonymously like to get FREE video answer from best doctors " +
                                        "of India?")
                                .setImageUrl(Uri.parse(video.getThumbNailURL()))
                                .build();

                        // This needs the context to be an Activity. A ClassCastException, or a
                        // null video in the builder above, lands in the catch below and is only
                        // printed.
                        com.facebook.share.widget.ShareDialog.show((Activity) context, linkContent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        if (context.getClass().getSimpleName().equals("WatchVideoActivity")) {
                            AnalyticsUtil.sendEvent("ShareVideo", "Share", "WhatsAppWatch", 1L);
                            WatchVideoActivity activity1 = (WatchVideoActivity) context;
                            // The thumbnail is made visible now so that the capture, which runs
                            // one second later, includes it.
                            activity1.thumbnail.setVisibility(View.VISIBLE);
                            activity = (WatchVideoActivity) context;
                        } else if (context.getClass().getSimpleName().equals("WatchHealthCastActivity")) {
                            AnalyticsUtil.sendEvent("ShareVideo", "Share", "WhatsAppHC", 1L);
                            ((WatchHealthCastActivity) context).thumbnail.setVisibility(View.VISIBLE);
                            activity = (WatchHealthCastActivity) context;
                        } else if (context.getClass().getSimpleName().equals("AskDoctorsWatchVideoActivity")) {
                            AnalyticsUtil.sendEvent("ShareVideo", "Share", "WhatsAppAskDoc", 1L);
                            activity = (AskDoctorsWatchVideoActivity) context;
                            ((AskDoctorsWatchVideoActivity) context).thumbnail.setVisibility(View.VISIBLE);
                        }
                        // Wait for the thumbnail to be shown before capturing the screen
                        Handler handler = new Handler();
                        // The Handler is built on the thread running onClick, which is the UI
                        // thread, so the capture and the intent run there 1000 ms after the click.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Remembers whether the window was already fullscreen, so the
                                    // flag is cleared afterwards only if this code set it.
                                    final boolean wasFullscreen = (activity.getWindow().getAttributes().flags
                                            & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
                                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                    // The name is fixed, so each share overwrites the previous
                                    // capture.
                                    String strFilePath = Environment.getExternalStorageDirectory().toString() + "/Pictures/dcShare.png";
                                    activity.getWindow().getDecorView().getRootView().invalidate();
                                    View v1 = activity.getWindow().getDecorView().getRootView();
                                    v1.invalidate();
                                    v1.setDrawingCacheEnabled(true);
                                    // The bitmap matches the root view's size and is filled by
                                    // draw(Canvas), not from the drawing cache. A root view with
                                    // zero width or height makes createBitmap throw, and the outer
                                    // catch prints that.
                                    Bitmap bm = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
                                    v1.draw(new Canvas(bm));
                                    v1.setDrawingCacheEnabled(false);
                                    if (!wasFullscreen) {
                                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                    }
                                    // If writing fails, for example when the Pictures folder is
                                    // missing, the intent below is sent without the screenshot.
                                    // If opening the stream fails, fos stays null and close()
                                    // throws into the empty catch.
                                    FileOutputStream fos = null;
                                    File file = new File(strFilePath);
                                    boolean saved = false;
                                    try {
                                        fos = new FileOutputStream(file);
                                        // The screenshot is written as PNG.
                                        saved = bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                        fos.flush();

                                    } catch (FileNotFoundException e) {

                                    } catch (IOException e) {
                                        saved = false;
                                    } finally {
                                        try {
                                            fos.close();
                                        } catch (Exception ex) {

                                        }
                                    }

                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);

                                    // The message joins the title and the share URL. A null title
                                    // or URL appears as the word null, because Java string
                                    // concatenation writes null that way.
                                    intent.putExtra(Intent.EXTRA_TEXT, "Check this video by HealthHub. " + video.getTitle() + " " + video.getShareURL() + "\n\n" + "Ask doctors, get free video answers- http://short-link.example/userapp");
                                    // With the screenshot saved, setType replaces the earlier type,
                                    // so the intent goes out as image/png.
                                    intent.setType("text/plain");
                                    // Restricts the intent to the WhatsApp package. When no
                                    // activity there accepts it, startActivity throws and the
                                    // catch below prints the exception.
                                    intent.setPackage("com.whatsapp");
                                    if (saved) {
                                        // attachPng runs only when compress reported success, so a
                                        // failed write sends the text alone.
                                        AppConstants.attachPng(context, intent, file);
                                    }
                                    context.startActivity(intent);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // This runs after the catch, so the thumbnail is hidden again
                                // whether the capture and the send worked or failed.
                                if (context.getClass().getSimpleName().equals("WatchVideoActivity")) {
                                    WatchVideoActivity activity1 = (WatchVideoActivity) context;
                                    activity1.thumbnail.setVisibility(View.GONE);
                                } else if (context.getClass().getSimpleName().equals("WatchHealthCastActivity")) {
                                    ((WatchHealthCastActivity) context).thumbnail.setVisibility(View.GONE);
                                } else if (context.getClass().getSimpleName().equals("AskDoctorsWatchVideoActivity")) {
                                    ((AskDoctorsWatchVideoActivity) context).thumbnail.setVisibility(View.GONE);
                                }
                            }
                        }, 1000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Runs at click time for either button, before the delayed WhatsApp capture, and
                // only when a video is set.
                if(video!=null) {
                    logShare();
                }
            }
        };
        whatsAppShare.setOnClickListener(listener);
        facebookShare.setOnClickListener(listener);

    }

    public void setTypeface(Typeface typeface) {
        // Parses the video ID into the helpful button, so a null video or a non-numeric ID throws
        // here. The typeface itself reaches only the count view.
        helpfulButton.videoId = Integer.parseInt(video.getID());
        helpfulButton.setUpvoted(video.mUpVoted);
        viewCountView.setTypeface(typeface);
    }

    public void refreshViewCount() {
        // Shows the view count and the string upvote count. The event handlers update that count
        // before they call this.
        viewCountView.setCounts(video.getViewCount(),video.mUpVoteCount);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach. initViews has already registered, and this check stops a
        // second register call from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so that a detached view stops changing the video and storage on upvote
        // events. onAttachedToWindow registers it again.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * This applies only when counter.videoId equals the numeric video ID and the video's upvote
     * state differs from counter.upvoted. The upvote count moves by
     * one, for example "12" becomes "13" when upvoted. The video is then stored as JSON under
     * "dailyVideo" with a synchronous commit. Nothing is caught here, so a non-numeric ID or count
     * throws out of the handler.
     */
    @Subscribe
    public void onEvent(FlagCounter counter) {
        // Example: with video ID "42" and mUpVoted false, an event with videoId 42 and upvoted
        // true passes. A second identical event then fails the state test and changes nothing.
        if(counter.videoId==Integer.parseInt(video.getID()) && video.mUpVoted != counter.upvoted){
            if (counter.upvoted) {
                video.mUpVoteCount = "" + (Integer.parseInt(video.mUpVoteCount) + 1);
            } else {
                video.mUpVoteCount = "" + (Integer.parseInt(video.mUpVoteCount) - 1);
            }
            video.mUpVoted = counter.upvoted;
            SharedPreferences preferences = context.getSharedPreferences(PrefKeys.PREFERENCES_NAME, Context
                    .MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Gson serializes the whole video, with its new count and state, and the result
            // replaces any earlier value under this key.
            editor.putString("dailyVideo",new Gson().toJson(video));
            editor.commit();
            // The refresh comes after storage, so the shown count equals the stored one.
            refreshViewCount();

        }
    }

    @Subscribe
    public void onEvent(FlagText text) {
        try {
            // IDs are matched as strings here, unlike the numeric match in the FlagCounter
            // handler.
            // Both share views of the watch screen hold the same video object: only the first
            // to see the change applies it.
            if (video.getID().equals(text.videoId) && video.mUpVoted != text.upvoted) {
                if (text.upvoted) {
                    video.mUpVoteCount = "" + (Integer.parseInt(video.mUpVoteCount) + 1);
                } else {
                    video.mUpVoteCount = "" + (Integer.parseInt(video.mUpVoteCount) - 1);
                }
                video.mUpVoted = text.upvoted;
                // Steps run in order inside one try. If building the IndexedVideo fails on a
                // non-numeric videoId, the count and the database row are already updated.
                new ContentDatabase(context).saveVideoObject(video.getID(), new Gson().toJson(video));
                refreshViewCount();
                // Other subscribers receive the updated video with the numeric ID. This post
                // happens only after the count, the state and the database row have changed.
                EventBus.getDefault().post(new IndexedVideo(Integer.parseInt(text.videoId),video));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void logShare() {
        try {
            // The query holds a fixed v=47, the device ID, whatever getUserIdParam returns
            // appended as it is, and the video ID. A null video throws here, and the outer catch
            // swallows it silently.
            String url = "/log/share_video?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&vid=" +
                    "" + video.getID();

            ApiHelper apiHelper = RetrofitClient2.getClient().create(ApiHelper.class);
            Call<JsonObject> call = apiHelper.makeRequest(url);

            // enqueue sends the request asynchronously and returns at once. Neither callback
            // changes any state, so the share itself never waits on the result.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        // The parsed object is not read afterwards. A null body throws on toString
                        // and is printed.
                        JSONObject jsonObject = new JSONObject(response.body().toString());


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });

        } catch (Exception ex) {

        }
    }
}
