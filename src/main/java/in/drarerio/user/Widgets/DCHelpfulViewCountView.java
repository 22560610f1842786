/*
 * Shows a video's view count and helpful count, each in its own row that is hidden when its count
 * is not positive. setCounts takes both counts as strings and parses them only to choose
 * visibility, so the rows display the text exactly as given.
 */
package in.drarerio.user.Widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.drarerio.user.R;

public class DCHelpfulViewCountView extends LinearLayout {
    private Context context;
    private TextView viewCountText;
    private TextView helpfulCountText;
    private  LinearLayout viewCountLayout;
    private LinearLayout helpfulCountLayout;

    public DCHelpfulViewCountView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DCHelpfulViewCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DCHelpfulViewCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DCHelpfulViewCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dc_helpful_count_view,this);
        viewCountText = (TextView) view.findViewById(R.id.dcViewCount);
        helpfulCountText = (TextView) view.findViewById(R.id.dcHelpfulCount);
        viewCountLayout = (LinearLayout) view.findViewById(R.id.viewcountLayout);
        helpfulCountLayout = (LinearLayout) view.findViewById(R.id.helpfulcountLayout);
    }

    /**
     * Any exception is logged, so the call returns normally even when a text view is missing.
     */
    public void setTypeface(Typeface typeface){
        try {
            viewCountText.setTypeface(typeface);
            helpfulCountText.setTypeface(typeface);
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * A null, empty or non-numeric count such as "1.2k" throws inside the try and is swallowed
     * silently. If viewCount fails, the helpful row is left untouched too.
     */
    public void setCounts(String viewCount, String helpfulCount){
        try {
            // "0" or "-3" hides the row, while "15" shows "15". A padded value such as "007" is
            // displayed as "007", since the original string is used.
            if(Integer.parseInt(viewCount)>0) {
                viewCountText.setText(viewCount);
                viewCountLayout.setVisibility(VISIBLE);
            } else{
                viewCountLayout.setVisibility(GONE);
            }

            // Runs only if the view count parsed. A bad helpful count leaves the view-count row
            // already updated and this row unchanged.
            if(Integer.parseInt(helpfulCount)>0) {
                helpfulCountText.setText(helpfulCount);
               helpfulCountLayout.setVisibility(VISIBLE);
            } else {
                helpfulCountLayout.setVisibility(GONE);
            }

        } catch (Exception e){

        }

    }
}
