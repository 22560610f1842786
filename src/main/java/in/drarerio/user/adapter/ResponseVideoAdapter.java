/*
 * Backs a grid of response videos held in a HashMap. Position maps to the map's values in
 * iteration order through getVideoByPosition. Each cell is a ResponseVideoThumbnail that receives
 * the media ids, extra values, category id, its video, the status key, a label and an index before
 * loadThumbnail runs. The constructor reads the "status_" + statusKey JSON from BaseActivity's
 * prefs and keeps its comma-separated "new" ids. Cells whose video id is among them show a
 * blinking tag. A context other than BaseActivity makes those reads throw, and the exceptions are
 * caught, so no tag is shown.
 */
package in.drarerio.user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.ResponseVideoThumbnail;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.model.VideoObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ResponseVideoAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * A single field reused by every getView call; it always refers to the holder of the cell
     * bound most recently.
     */
    ResponseViewHolder viewHolder = null;
    public HashMap<String, String> extraValues;
    ArrayList<String> mediaIds;
    Typeface typeface;
    String statusKey;
    /**
     * Passed to each thumbnail as its type.
     */
    String categoryId = "";
    ArrayList<String> statusIds = new ArrayList<>();
    HashMap<String, VideoObject> videos = new HashMap<>();

    /**
     * When true and the map holds exactly one video, the cell is mirrored around the Y axis.
     */
    boolean rotateSingle = false;

    public ResponseVideoAdapter(Context context, HashMap<String, VideoObject> videos, String statusKey, HashMap<String, String> extraValues, boolean rotateSingle, ArrayList<String> mediaIds, String categoryId) {
        this.videos = videos;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.statusKey = statusKey;
        this.extraValues = extraValues;
        this.mediaIds = mediaIds;
        this.rotateSingle = rotateSingle;
        this.categoryId = categoryId;
        try {
            // For example a stored value of {"new":"12,15"} gives statusIds ["12","15"].
            String status = ((BaseActivity) this.context).prefs.getString("status_" + this.statusKey, "");
            JsonObject statusObject = new JsonParser().parse(status).getAsJsonObject();
            String statusVal = statusObject.get("new").getAsString();
            statusIds = new ArrayList<>(Arrays.asList(statusVal.split(",")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            // A null map is caught here and counts as zero cells.
            count = videos.size();
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getVideoAt(position);
    }

    /**
     * Both getItem and the binding code resolve positions through getVideoByPosition.
     */
    public VideoObject getVideoAt(int position) {
        return getVideoByPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_response_item, parent, false);
            // The rotation is decided only when a cell is inflated, so a recycled cell keeps the
            // rotation it got then.
            if (rotateSingle && videos.size() == 1) {
                convertView.setRotationY(180);
            } else {
                convertView.setRotationY(0);
            }
            viewHolder = new ResponseViewHolder();
            // The typeface is loaded only when a cell is inflated and is shared through the field
            // with recycled cells.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
            viewHolder.thumbnail = (ResponseVideoThumbnail) convertView.findViewById(R.id.imageView1);
            // The media ids, extra values and category id are set only at inflation, since they
            // are the same for every cell.
            viewHolder.thumbnail.videoIds = mediaIds;
            viewHolder.thumbnail.videoMap = extraValues;
            viewHolder.thumbnail.type = categoryId;
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ResponseViewHolder) convertView.getTag();
        }
        // For an empty map the cell is returned without being bound.
        if(videos.size() > 0){
            VideoObject video = getVideoByPosition(position);
            viewHolder.durationView.setTypeface(typeface);
            viewHolder.durationView.setText("" + video.mVideoLength);
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            viewHolder.thumbnail.videoObject = getVideoByPosition(position);
            viewHolder.thumbnail.queryId = statusKey;
            // The label is looked up by the video's id, and is null when extraValues has no entry
            // for it.
            viewHolder.thumbnail.responseLabel = extraValues.get(getVideoByPosition(position).getID());
            viewHolder.thumbnail.videoIndex = position;
            viewHolder.thumbnail.loadThumbnail();
            try {
                // The tag is reset first so a recycled cell does not keep the blink from its
                // previous video.
                viewHolder.thumbnail.newTagView.clearAnimation();
                viewHolder.thumbnail.newTagView.setVisibility(View.GONE);
                // With no stored status for this key, every cell's tag stays hidden.
                if(!((BaseActivity) context).prefs.getString("status_" + this.statusKey, "").equals(""))
                    try {
                        if(statusIds.contains(video.getID())){
                            viewHolder.thumbnail.newTagView.setVisibility(View.VISIBLE);
                            // Alpha goes from 0 to 1 over 500 ms and reverses, repeating forever,
                            // which makes the tag blink.
                            Animation anim = new AlphaAnimation(0.0f, 1.0f);
                            anim.setDuration(500); //You can manage the blinking time with this parameter
                            anim.setStartOffset(20);
                            anim.setRepeatMode(Animation.REVERSE);
                            anim.setRepeatCount(Animation.INFINITE);
                            viewHolder.thumbnail.newTagView.startAnimation(anim);
                            ((BaseActivity) context).prefs.edit().commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return convertView;
    }

    public VideoObject getVideoByPosition(int position){
        // A new array is built on each call, and the order is the map's iteration order. For
        // example position 2 is the third value in that order, which stays stable only while the
        // map is not changed.
        return (VideoObject) videos.values().toArray()[position];
    }

    public class ResponseViewHolder{
        ResponseVideoThumbnail thumbnail;
        TextView durationView;
    }

}
