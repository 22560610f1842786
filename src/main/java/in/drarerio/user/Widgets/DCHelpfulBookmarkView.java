/*
 * Pairs a helpful (heart) button with a bookmark view for one video. setVideo copies the
 * helpfulEnabled XML flag into both children and gives the heart the video's numeric id and event
 * type 3. It then paints the saved upvote state and hands the VideoObject to DCBookmarkView. When
 * helpfulEnabled is true, the heart first switches to its reset drawable. On WatchVideoActivity
 * hosts each setVideo call also logs an analytics event.
 */
package in.drarerio.user.Widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import in.drarerio.user.R;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.utils.AnalyticsUtil;

public class DCHelpfulBookmarkView extends RelativeLayout {
    Context context;
    DCBookmarkView bookmarkView;
    DCHelpfulButton helpfulButton;
    /**
     * Read from XML only by the two- and three-argument constructors; the one- and four-argument
     * ones keep false.
     */
    boolean helpfulEnabled = false;
    public DCHelpfulBookmarkView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DCHelpfulBookmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DCHelpfulBookmarkView, 0, 0);
        helpfulEnabled = a.getBoolean(R.styleable.DCHelpfulBookmarkView_helpfulEnabled, false);
        a.recycle();
        initView();
    }

    public DCHelpfulBookmarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DCHelpfulBookmarkView, 0, 0);
        helpfulEnabled = a.getBoolean(R.styleable.DCHelpfulBookmarkView_helpfulEnabled, false);
        a.recycle();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DCHelpfulBookmarkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_helpful_bookmark,this);
        bookmarkView = (DCBookmarkView) view.findViewById(R.id.dcBookmarkview);
        helpfulButton = (DCHelpfulButton) view.findViewById(R.id.dcHelpfulButton);

    }

    public void setVideo(VideoObject vob){
        if(context.getClass().getSimpleName().equals("WatchVideoActivity")) {
            AnalyticsUtil.sendEvent("WatchVideo", "Click", "WatchHelpful", 1l);
        }
        // Both child flags follow helpfulEnabled rather than the video's data, and are set before
        // either child's setter runs.
        helpfulButton.resetState = helpfulEnabled;
        bookmarkView.bookmarked = helpfulEnabled;
        // getID must give a numeric string; otherwise NumberFormatException is thrown here, after
        // the two flags above are set but before the icon or bookmark is updated.
        helpfulButton.videoId = Integer.parseInt(vob.getID());
        // DCHelpfulButton posts FlagText for any eventType other than 1, so 3 selects the FlagText
        // event.
        helpfulButton.eventType = 3;
        if(helpfulEnabled) {
            // reset swaps the off-state drawable, so it must come before setUpvoted for a
            // not-upvoted video to show the new icon.
            helpfulButton.reset();
        }
        helpfulButton.setUpvoted(vob.mUpVoted);
        bookmarkView.setVideo(vob);
    }
}
