/*
 * Doctor card showing a name and photo, with an optional booking button and a tap that leads to
 * the doctor's profile. The constructors read the XML flags compact, showBookButton and
 * clickEnabled before initView applies them. setDoctor then supplies the name, image path and id
 * that the click handlers read later. On an AskDoctorsWatchVideoActivity whose
 * satisfactionResponse is "2", a tap shows the satisfaction dialog and leaves the profile intent
 * on the host instead of starting it. Hosts of any other type reach the profile through the
 * ClassCastException handler.
 */
package in.drarerio.user.Widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.drarerio.user.R;
import in.drarerio.user.bookAppointment.view.BookAppointmentActivity;
import in.drarerio.user.doctorProfile.view.DoctorProfileActivity;
import in.drarerio.user.queryVideoWatch.view.AskDoctorsWatchVideoActivity;
import in.drarerio.user.utils.AnalyticsUtil;

public class DCDoctorView extends LinearLayout implements OnClickListener {
    private Context context;
    /**
     * doctorId, doctorThumb and doctorName are set by setDoctor and read by both click handlers;
     * before that call they hold 0 and null.
     */
    public int doctorId;
    private String doctorThumb;
    public String doctorName;
    public TextView nameView;
    public RelativeLayout anchorLayout;
    public SimpleDraweeView imageView;
    public Button bookButton;
    /**
     * Defaults when no XML attributes are read: normal size, book button hidden, card clickable.
     */
    boolean compact = false;
    boolean showBookButton = false;
    boolean clickEnabled = true;

    public DCDoctorView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DCDoctorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The attributes are read before initView because initView applies them; the one-argument
        // constructor keeps the field defaults.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.DCDoctorView, 0, 0);
        compact = a.getBoolean(R.styleable.DCDoctorView_compact, false);
        showBookButton = a.getBoolean(R.styleable.DCDoctorView_showBookButton,false);
        clickEnabled = a.getBoolean(R.styleable.DCDoctorView_clickEnabled, true);
        // recycle hands the TypedArray back to the framework, so it must come after all three
        // reads.
        a.recycle();
        initView();
    }

    public DCDoctorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // defStyleAttr goes to super but obtainStyledAttributes is given 0, so a style attribute
        // cannot supply these three flags.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.DCDoctorView, 0, 0);
        compact = a.getBoolean(R.styleable.DCDoctorView_compact, false);
        showBookButton = a.getBoolean(R.styleable.DCDoctorView_showBookButton,false);
        clickEnabled = a.getBoolean(R.styleable.DCDoctorView_clickEnabled, true);
        a.recycle();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DCDoctorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.DCDoctorView, 0, 0);
        compact = a.getBoolean(R.styleable.DCDoctorView_compact, false);
        showBookButton = a.getBoolean(R.styleable.DCDoctorView_showBookButton,false);
        clickEnabled = a.getBoolean(R.styleable.DCDoctorView_clickEnabled, true);
        a.recycle();
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_widget_doctor,this);
        nameView = (TextView) view.findViewById(R.id.doctorName);
        imageView = (SimpleDraweeView) view.findViewById(R.id.doctorImage);
        bookButton = (Button) view.findViewById(R.id.bookButtonDoc);
        anchorLayout = (RelativeLayout) view.findViewById(R.id.anchoredLayout);

        if (compact) {
            nameView.setTextSize(13);
            // Compact mode makes the image a 25dp square. At density 2.0 that is 50 pixels, with
            // the int cast truncating any fraction. The new params replace any rules or margins
            // the layout gave the image.
            float dip = 25f;
            final float scale = getResources().getDisplayMetrics().density;
            int pixels = (int) (dip * scale);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pixels, pixels);
            imageView.setLayoutParams(params);
        } else {
            // Both modes use text size 13, so compact changes only the image size.
            nameView.setTextSize(13);
        }
        if(showBookButton){
            bookButton.setVisibility(View.VISIBLE);
        } else {
            bookButton.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden. It passes the int id and the
        // name, plus the space-escaped thumbnail path under doctorTmb.
        bookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, BookAppointmentActivity.class);
                i.putExtra("doctorID", doctorId);
                i.putExtra("doctorName", doctorName);
                i.putExtra("doctorTmb", doctorThumb);
                context.startActivity(i);
            }
        });
        // With clickEnabled false, no listener is set and taps on the card do nothing.
        if(clickEnabled) {
            anchorLayout.setOnClickListener(this);
        }

    }

    /**
     * docImage is a path appended to the site root, with spaces turned into %20 so Uri.parse gets
     * a usable URL; "/img/dr a.jpg" becomes "/img/dr%20a.jpg". A null docImage throws after the
     * name is already shown.
     */
    public void setDoctor(String docName,String docImage, int docId) throws NullPointerException {
        nameView.setText(docName);
        Uri uri = Uri.parse("https://healthvideos.example" + docImage.replace(" ","%20"));
        imageView.setImageURI(uri);
        doctorId = docId;
        doctorName = docName;
        doctorThumb = docImage.replace(" ", "%20");
    }

    @Override
    public void onClick(View v) {
        try {
            // Only an AskDoctorsWatchVideoActivity host passes this cast. Any other host throws
            // ClassCastException and lands in the catch below, which opens the profile.
            if (((AskDoctorsWatchVideoActivity) context).satisfactionResponse.equals("2")) {
                ((AskDoctorsWatchVideoActivity) context).satisfactionDialog.show();
                if (context.getClass().getSimpleName().equals("AskDoctorsWatchVideoActivity")) {
                    ((AskDoctorsWatchVideoActivity) context).pauseVideo();
                }
                ((AskDoctorsWatchVideoActivity) context).dismissAction = ((AskDoctorsWatchVideoActivity) context).actionStartRelated;
                Intent intent = new Intent(context, DoctorProfileActivity.class);
                // The id goes out as a String extra here, while the booking intent puts it as an
                // int.
                intent.putExtra("doctorID", "" + doctorId);
                ((AskDoctorsWatchVideoActivity) context).relatedIntent = intent;
                AnalyticsUtil.sendEvent("WatchResponse", "Click", "DoctorProfile", 1l);
            } else
            if (context.getClass().getSimpleName().equals("WatchVideoActivity")) {
               AnalyticsUtil.sendEvent("WatchVideo", "Click", "DoctorProfile", 1l);
            }
            else
                if (context.getClass().getSimpleName().equals("SearchActivity")) {
                    AnalyticsUtil.sendEvent("Search", "Click", "DoctorProfile", 1l);
                }
                else
                    if (context.getClass().getSimpleName().equals("HealthFeedFragment")) {
                        AnalyticsUtil.sendEvent("HealthTube", "Click", "DoctorProfile", 1l);
                    }
            else
                        if (context.getClass().getSimpleName().equals("VideoListingFragment")) {
                            AnalyticsUtil.sendEvent("Discover List", "Click", "DoctorProfile", 1l);
                        } else {
                // Reached when the dialog branch was skipped and no screen name above matched, so
                // the profile opens straight away.
                Intent intent = new Intent(context, DoctorProfileActivity.class);
                intent.putExtra("doctorID", "" + doctorId);
                context.startActivity(intent);}
        } catch (ClassCastException exception) {
            Intent intent = new Intent(context, DoctorProfileActivity.class);
            intent.putExtra("doctorID", "" + doctorId);
            context.startActivity(intent);
        }
    }
    public void setTypeface(Typeface typeface) {
        try {
            nameView.setTypeface(typeface);
            bookButton.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
