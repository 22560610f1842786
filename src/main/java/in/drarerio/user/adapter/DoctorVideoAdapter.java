/*
 * Shows a doctor's videos in a RecyclerView, each row with a thumbnail and a duration.
 * onCreateViewHolder and onBindViewHolder delegate to createVideoViewHolder and
 * bindVideoViewHolder. Tapping a row sends an analytics event, opens WatchVideoActivity with the
 * row's VideoObject, logs a watch event and then briefly shows the row's selector overlay.
 */
package in.drarerio.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.drarerio.user.R;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;

import java.util.List;

public class DoctorVideoAdapter extends RecyclerView.Adapter {
    Typeface typeface;
    private List<VideoObject> videos;
    private Activity activity;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createVideoViewHolder is the only factory for this adapter's
        // holders.
        bindVideoViewHolder((DoctorVideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }



    public DoctorVideoAdapter(List<VideoObject> videos, Activity activity) {
        this.videos = videos;
        this.activity = activity;
    }

    /**
     * Holds the row views found once in the constructor, so binding does no view lookups.
     */
    public class DoctorVideoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView thumbnailView;
        TextView durationView;
        ImageView playIcon;
        LinearLayout selectorView;

        public DoctorVideoViewHolder(View itemView) {
            super(itemView);
            this.thumbnailView = (SimpleDraweeView) itemView.findViewById(R.id.doctorVideoThumbnail);
            this.durationView = (TextView) itemView.findViewById(R.id.videoDuration);
            this.playIcon = (ImageView) itemView.findViewById(R.id.ytPlayIcon);
            selectorView = (LinearLayout)itemView.findViewById(R.id.selector);
        }
    }

    public DoctorVideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params and leaves attaching to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctorvideos_item, parent, false);
        return new DoctorVideoViewHolder(itemView);
    }

    public void bindVideoViewHolder(final DoctorVideoViewHolder holder, final int position) {
        try {
            // An out-of-range position or a null list throws here, and the exception is caught at
            // the end, leaving the row's old content and listener.
            final VideoObject video = videos.get(position);
            holder.durationView.setText(video.mVideoLength);
            holder.durationView.setTypeface(typeface);
            // The thumbnail URL comes from the VideoObject itself, with no host prefix added.
            Uri uri = Uri.parse(video.getThumbNailURL());
            holder.thumbnailView.setImageURI(uri);
            // The listener captures the video and the holder, so a tap acts on the video bound
            // most recently.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try{
                        AnalyticsUtil.sendEvent("Doctor'sProfile", "Click", "ClickOnVideoList", 1L);
                        Intent intent = new Intent(activity, WatchVideoActivity.class);
                        // The whole VideoObject is passed as an extra, so it must be a type that
                        // Intent.putExtra accepts.
                        intent.putExtra("videoObject", video);
                        activity.startActivity(intent);
                        // The click is logged once the player is asked for (the log needs a watch
                        // screen's context). The position sent is the one captured at bind time.
                        WatchVideoActivity.logWatchEvent(AppConstants.getAndroidId(activity), video.getVideoID(), "doctor_videos", "" + (position), "", video.getID());
                    }catch (Exception e){
                        // Failures during the launch are printed, and the selector flash below
                        // still runs.
                        e.printStackTrace();
                    }
                    // The selector is shown for 400 ms and then hidden by a delayed runnable
                    // posted on the same view.
                    holder.selectorView.setVisibility(View.VISIBLE);
                    holder.selectorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.selectorView.setVisibility(View.GONE);
                        }
                    },400);
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null videos list is caught and counts as zero items.
        int count = 0;
        try {
            count = videos.size();
        }catch (Exception ex){
        }
        return count;
    }

}
