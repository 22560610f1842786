/*
 * Two-choice gender picker built from a male and a female label. A tap posts a GenderClickEvent on
 * the default EventBus and then calls setGender with "m" or "f", chosen from the tapped view's
 * tag. setGender stores the code in the public gender field and swaps backgrounds and text colours
 * so the chosen side gets the selected drawable and white text. gender starts empty, and neither
 * side is styled as selected until setGender runs.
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
import in.drarerio.user.event.GenderClickEvent;

public class DCGenderView extends LinearLayout {
    Context context;
    public String gender = "";
    public Typeface typeface;
    /**
     * The click listener compares tags against the literals "m" and "f", not against these fields.
     */
    public static String GENDER_MALE = "m";
    public static String GENDER_FEMALE = "f";

    TextView maleView;
    TextView femaleView;

    public DCGenderView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DCGenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DCGenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DCGenderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }
    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        // The font is loaded from assets on each construction, applied to both labels and kept in
        // the public typeface field.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.otf");
        View view = inflater.inflate(R.layout.layout_gender_view,this);
        maleView = (TextView) view.findViewById(R.id.male);
        maleView.setTypeface(typeface);
        femaleView = (TextView) view.findViewById(R.id.female);
        femaleView.setTypeface(typeface);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the gender changes, and also when the tag matches
                // neither code. Both labels need a tag in the layout, since a null tag makes
                // equals throw.
                org.greenrobot.eventbus.EventBus.getDefault().post(new GenderClickEvent());
                if(v.getTag().equals("m")) {
                    setGender(GENDER_MALE);
                } else if(v.getTag().equals("f")) {
                    setGender(GENDER_FEMALE);
                }
            }
        };
        maleView.setOnClickListener(listener);
        femaleView.setOnClickListener(listener);
    }

    public void setGender(String g){
        gender = g;
        // Compared by value: strings equal to GENDER_MALE or GENDER_FEMALE restyle the
        // views. Any other string is stored but leaves the
        // views as they were.
        if(GENDER_MALE.equals(gender)){
            maleView.setBackgroundResource(R.drawable.left_selected);
            maleView.setTextColor(Color.parseColor("#ffffff"));
            femaleView.setTextColor(Color.parseColor("#2b2b2b"));
            femaleView.setBackgroundResource(R.drawable.right_normal);
        } else if (GENDER_FEMALE.equals(gender)){
            femaleView.setBackgroundResource(R.drawable.right_selected);
            maleView.setTextColor(Color.parseColor("#2b2b2b"));
            femaleView.setTextColor(Color.parseColor("#ffffff"));
            maleView.setBackgroundResource(R.drawable.left_normal);
        }
    }
}
