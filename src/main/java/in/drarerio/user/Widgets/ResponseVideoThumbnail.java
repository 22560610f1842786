package in.drarerio.user.Widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.queryVideoWatch.view.AskDoctorsWatchVideoActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Thumbnail of one doctor's answer to a query, with its label and a hidden "NEW" tag that the
 * adapter shows. A tap opens the answer in AskDoctorsWatchVideoActivity. The fields are set by the
 * adapter before loadThumbnail.
 */
public class ResponseVideoThumbnail extends RelativeLayout implements View.OnClickListener {
    public ArrayList<String> videoIds;
    public HashMap<String, String> videoMap;
    /**
     * Passed on as the "type" extra of the watch screen.
     */
    public String type;
    public VideoObject videoObject;
    public String queryId;
    public String responseLabel;
    public int videoIndex;
    public View newTagView;
    Context context;
    SimpleDraweeView imageView;
    TextView labelView;

    public ResponseVideoThumbnail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        imageView = new SimpleDraweeView(context);
        imageView.setAspectRatio(16f / 9f);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setBackgroundColor(0x80000000);
        LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(labelView, labelParams);

        TextView newTag = new TextView(context);
        newTag.setText("NEW");
        newTag.setTextColor(Color.WHITE);
        newTag.setBackgroundColor(Color.RED);
        newTag.setVisibility(GONE);
        LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.addRule(ALIGN_PARENT_TOP);
        tagParams.addRule(ALIGN_PARENT_RIGHT);
        addView(newTag, tagParams);
        newTagView = newTag;

        setOnClickListener(this);
    }

    /**
     * Shows videoObject's thumbnail and responseLabel; the label is hidden when it is null.
     */
    public void loadThumbnail() {
        imageView.setImageURI(Uri.parse(videoObject.getThumbNailURL()));
        labelView.setText(responseLabel);
        labelView.setVisibility(responseLabel == null ? GONE : VISIBLE);
    }

    /**
     * Opens the answer with its stored satisfaction value, so an unrated answer asks for a rating.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, AskDoctorsWatchVideoActivity.class);
        intent.putExtra("responseVideo", videoObject);
        intent.putExtra("qid", queryId);
        intent.putExtra("isSatis", new AppDataStore(context).getSatisfied(queryId, videoObject.getID()));
        intent.putExtra("type", type);
        intent.putExtra("index", videoIndex);
        context.startActivity(intent);
    }
}
