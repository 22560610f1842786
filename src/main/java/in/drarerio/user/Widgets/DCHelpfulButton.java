/*
 * Heart toggle that marks a video as helpful. Host code sets videoId and eventType, then
 * setUpvoted paints the saved state. Each tap flips upvoted and animates the view. It then posts a
 * FlagCounter or FlagText event on the default EventBus and sends a mark or demark request whose
 * result is ignored. reset changes the off drawable from ic_heart_off_red to ic_heart_off, which
 * affects only later setUpvoted calls.
 */
package in.drarerio.user.Widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.event.FlagCounter;
import in.drarerio.user.event.FlagText;
import in.drarerio.user.retrofit.ApiHelper;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.utils.AppConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DCHelpfulButton extends RelativeLayout implements OnClickListener {
    Context context;
    ImageView iconView;
    /**
     * Only local state: the value flips before the request and is never rolled back, because both
     * callbacks are empty.
     */
    public boolean upvoted = false;
    /**
     * Written by hosts and by reset; nothing in this class reads it.
     */
    public boolean resetState = false;
    public int videoId;
    public int eventType;
    // Screen codes set by the hosts (healthcast 3, listing screens 4-7); nothing reads them yet.
    public int mode;
    public int sourceType;
    Drawable heartOnDrawable;
    Drawable heartOffDrawable;

    public DCHelpfulButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DCHelpfulButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DCHelpfulButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Only the off drawable is replaced; the icon on screen changes at the next setUpvoted call,
     * not here.
     */
    public void reset(){
        resetState = true;
        heartOffDrawable = getResources().getDrawable(R.drawable.ic_heart_off);
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_helpful,this);
        iconView = (ImageView) view.findViewById(R.id.helpfulIcon);
        heartOnDrawable = getResources().getDrawable(R.drawable.ic_heart_on);
        heartOffDrawable = getResources().getDrawable(R.drawable.ic_heart_off_red);
        // The listener sits on the inflated root, which is this view, so a tap anywhere in the
        // button toggles it.
        view.setOnClickListener(this);
    }

    public void setUpvoted(boolean isUpvoted){
        upvoted = isUpvoted;
        if(upvoted){
            iconView.setImageDrawable(heartOnDrawable);
        } else{
            iconView.setImageDrawable(heartOffDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        // The new state is set before sendUpvote, so postEvent reports the state after the tap.
        if(upvoted){
            setUpvoted(false);
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_scale_out));
            sendUpvote(false);
        } else{
            setUpvoted(true);
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_scale));
            sendUpvote(true);
        }
    }

    private void postEvent() {

        // eventType 1 posts FlagCounter with the int id. Any other value, including the default 0,
        // posts FlagText with the id as a string.
        switch (eventType) {
            case (1):
                org.greenrobot.eventbus.EventBus.getDefault().post(new FlagCounter(upvoted, videoId));
                break;
            default:
                org.greenrobot.eventbus.EventBus.getDefault().post(new FlagText(upvoted, "" + videoId));
                break;
        }
    }

    private void sendUpvote(boolean status){
        // true builds mark_upvote and false builds demark_upvote. Example: unmarking videoId 12
        // calls demark_upvote with video_id=12.
        String action = status ? "mark":"demark";
        String url = "https://healthvideos.example/videos/"+action+"_upvote?v=47&device_id="+ AppConstants.getAndroidId(context) +AppConstants.getUserIdParam(context)+"&video_id="+ videoId;
        // The event goes out before the request, so listeners see the change even if the call
        // later fails.
        postEvent();
        RetrofitClient2.getClient().create(ApiHelper.class).makeRequest(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
