/*
 * Follow/unfollow button for one doctor's profile. setDoctor stores a DoctorObject and paints the
 * button, and a tap runs toggleFollow. toggleFollow flips mIsfollow and mFollowerCount at once and
 * redraws, then sends a remove-bookmark or add-bookmark request. It undoes the flip only when the
 * request fails at the transport level. A successful answer updates the bookmark row in
 * ContentDatabase and the cached profile JSON in AppDataStore. refreshFollowState also writes the
 * follower count into the host DoctorProfileActivity's header views. setDoctor must run before any
 * tap, because toggleFollow reads doctor directly.
 */
package in.drarerio.user.Widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import in.drarerio.user.R;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.doctorProfile.view.DoctorProfileActivity;
import in.drarerio.user.model.DoctorObject;
import in.drarerio.user.retrofit.ApiHelper;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DCDocFollowView extends RelativeLayout {
    private Context context;
    public Button followButton;
    public TextView titleText;
    /**
     * Stored by reference and changed in place by toggleFollow, so whoever passed this
     * DoctorObject sees the new mIsfollow and mFollowerCount too.
     */
    public DoctorObject doctor;
    public DCDocFollowView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DCDocFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DCDocFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DCDocFollowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    public void setTypeface(Typeface typeface){
        try {
            followButton.setTypeface(typeface);
            titleText.setTypeface(typeface);
        } catch (Exception e){

        }
    }

    private void initView(){
        try {
            // Registration on the default EventBus happens on every construction; a failure is
            // only logged, so the layout is still inflated below.
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inflating with this as root attaches the layout to this view, so the returned view is
        // this and the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_widget_follow,this);
        followButton = (Button) view.findViewById(R.id.profileFollowButton);
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
    }

    public void setDoctor(DoctorObject doc){
        try {
            doctor = doc;
            // doctor is assigned before the redraw, so if refreshFollowState throws, for example
            // on a null doc, the new value stays stored and the exception is only logged.
            refreshFollowState();
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    public void toggleFollow() {
        // Both stores are created on each tap from the view's context and captured by the
        // callbacks, which write to them when the response arrives.
        final ContentDatabase contentDb = new ContentDatabase(context);
        final AppDataStore dataStore = new AppDataStore(context);
        final Gson gson = new Gson();
        String url;
        // The local state is updated first so the button reacts at once, and each onFailure
        // reverses exactly this change. Example: a doctor with 4 followers shows 5 right after
        // Follow, and 4 again if the call fails.
        if (doctor.mIsfollow) {
            doctor.mIsfollow = false;
            doctor.mFollowerCount--;
            refreshFollowState();
            // The remove request names the doctor as bookmark_id, while the add request below uses
            // bookmarked_id plus type=doctor.
            url = "https://healthvideos.example/videos/remove_bookmark?device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context) + "&bookmark_id=" + doctor.getID();
            RetrofitClient2.getClient().create(ApiHelper.class).makeRequest(url).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        // Parsing only checks that the body is JSON. A null body or bad JSON
                        // throws, is logged and skips the local cleanup, yet the button stays
                        // unfollowed because onFailure is not called.
                        JSONObject obj = new JSONObject(response.body().toString());
                        contentDb.deleteBookmark(doctor.getID(), PrefKeys.DOCTOR);
                        dataStore.updateProfileObject(doctor.getID(), gson.toJson(doctor, DoctorObject.class));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Retrofit calls onFailure only for transport errors; an HTTP error status
                    // goes to onResponse and leaves the optimistic state in place.
                    doctor.mIsfollow = true;
                    doctor.mFollowerCount++;
                    refreshFollowState();
                }
            });
        } else {
            doctor.mIsfollow = true;
            doctor.mFollowerCount++;
            refreshFollowState();
            url = "https://healthvideos.example/videos/add_bookmark?v=47&device_id="+ AppConstants.getAndroidId(context)  +AppConstants.getUserIdParam(context)+"&bookmarked_id="+ doctor.getID() +"&type=doctor";
            RetrofitClient2.getClient().create(ApiHelper.class).makeRequest(url).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        JSONObject obj = new JSONObject(response.body().toString());
                        Boolean status = obj.getBoolean("status");
                        // The bookmark and the cached profile are stored only when the server
                        // reports status true. A false status keeps the button in its Following
                        // state without storing anything.
                        if (status == true) {
                            Date curdate = new Date();
                            // The doctor id serves both as the bookmark key and as the content id.
                            // The saved JSON already carries mIsfollow true and the raised count.
                            contentDb.insertBookmark(doctor.getID(), PrefKeys.DOCTOR, doctor.getID(), gson.toJson(doctor, DoctorObject.class), curdate.toString());
                            dataStore.updateProfileObject(doctor.getID(), gson.toJson(doctor, DoctorObject.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    doctor.mIsfollow = false;
                    doctor.mFollowerCount--;
                    refreshFollowState();
                }
            });

        }

    }

    private void refreshFollowState() {
            // Both branches set the background, the label and the text colour, so the button
            // matches mIsfollow whatever it showed before.
            if (doctor.mIsfollow) {
                followButton.setBackgroundResource(R.drawable.call_action_pressed);
                followButton.setText("Following");
                followButton.setTextColor(Color.parseColor(AppConstants.THEME_COLOR));
            } else {
                followButton.setBackgroundResource(R.drawable.call_watch_bg);
                followButton.setText("Follow");
                followButton.setTextColor(Color.parseColor("#ffffff"));
            }
            // A count above zero shows the Followers header and number on the host screen; zero or
            // below hides both. In any other Activity the cast throws, the exception is printed
            // and ignored, and the button itself is still updated.
            if (doctor.mFollowerCount > 0) {
                try {
                    ((DoctorProfileActivity) context).followHeader.setVisibility(View.VISIBLE);
                    ((DoctorProfileActivity) context).followtextView.setVisibility(View.VISIBLE);
                    ((DoctorProfileActivity) context).followHeader.setText("Followers");
                    ((DoctorProfileActivity) context).followtextView.setText(Integer.toString(doctor.mFollowerCount));
                } catch (Exception e){
                    //could not cast to profile activity
                    System.out.print(e);
                }
            } else {
                try {
                    ((DoctorProfileActivity) context).followtextView.setVisibility(View.GONE);
                    ((DoctorProfileActivity) context).followHeader.setVisibility(View.GONE);
                } catch (Exception e){
                    //could not cast to profile activity
                    System.out.print(e);
                }
            }
    }

}
