/*
 * A two-option Self/Other toggle. It inflates a two-text layout, relabels its views, and gives
 * both the same click listener. A tap sets type, swaps the backgrounds and text colours, and posts
 * an EventBus event. The event is AppointmentBookForEvent when the host context's simple class
 * name is BookAppointmentActivity, and BookForEvent otherwise. setType can preselect Self from
 * code without posting an event.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import in.drarerio.user.R;
import in.drarerio.user.event.AppointmentBookForEvent;
import in.drarerio.user.event.BookForEvent;

/**
 * A customized widget to use as common BookForView(self/other)
 */
public class DCBookForView extends LinearLayout {


    public static String SELF = "self";
    public static String OTHER = "other";
    public Typeface typeface;
    Context context;
    /**
     * Stays "" until the user taps an option or setType(SELF) is called.
     */
    public String type = "";
    TextView selfView;
    TextView otherView;


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DCBookForView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    public DCBookForView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public DCBookForView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DCBookForView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The font is loaded from assets again for each instance. The same Typeface is set on both
        // texts.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");


        View view = inflater.inflate(R.layout.layout_gender_view, this);

        // The layout's male/female views are reused as Self/Other. The listener tells them apart
        // by the tags "m" and "f", so those tags must be set on these views.
        selfView = (TextView) view.findViewById(R.id.male);
        selfView.setText("Self");
        selfView.setTypeface(typeface);
        otherView = (TextView) view.findViewById(R.id.female);
        otherView.setTypeface(typeface);
        otherView.setText("Other");


        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().equals("m")) {
                    type = SELF;
                    selfView.setBackgroundResource(R.drawable.left_selected);
                    selfView.setTextColor(Color.parseColor("#ffffff"));
                    otherView.setTextColor(Color.parseColor("#2b2b2b"));
                    otherView.setBackgroundResource(R.drawable.right_normal);
                    // The match uses the simple class name, so a subclass of that activity, or a
                    // wrapping context, posts BookForEvent instead.
                    if (context.getClass().getSimpleName().equals("BookAppointmentActivity")) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new AppointmentBookForEvent(type));
                    } else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BookForEvent(type));
                    }
                } else if (v.getTag().equals("f")) {
                    type = OTHER;
                    // In the Other branch the event is posted before the restyling, while the Self
                    // branch restyles first. Both happen together on the same click.
                    if (context.getClass().getSimpleName().equals("BookAppointmentActivity")) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new AppointmentBookForEvent(type));

                    } else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BookForEvent(type));
                    }


                    otherView.setBackgroundResource(R.drawable.right_selected);
                    selfView.setTextColor(Color.parseColor("#2b2b2b"));
                    otherView.setTextColor(Color.parseColor("#ffffff"));
                    selfView.setBackgroundResource(R.drawable.left_normal);
                }
            }
        };

        selfView.setOnClickListener(listener);
        otherView.setOnClickListener(listener);

    }

    /**
     * Only SELF is handled. OTHER, null or any other value leaves type and styling unchanged, and
     * no event is posted.
     */
    public void setType(String type) {

        if (SELF.equals(type)) {
            this.type = SELF;
            selfView.setBackgroundResource(R.drawable.left_selected);
            selfView.setTextColor(Color.parseColor("#ffffff"));
            otherView.setTextColor(Color.parseColor("#2b2b2b"));
            otherView.setBackgroundResource(R.drawable.right_normal);
        }
    }
}
