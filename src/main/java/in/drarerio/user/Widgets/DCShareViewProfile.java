/*
 * Offers WhatsApp and Facebook sharing of a doctor's profile, using the name, profile URL, photo
 * URL and gender given to setProfile. On a path that shares a screen capture, the host
 * DoctorProfileActivity's follewMe label is first shown with the profile URL, and a Handler then
 * waits one second before the window is captured. With the Facebook app installed, the capture
 * from saveScreenshot is shared as a photo. Without the app, a link is shared with the profile
 * photo or a default image chosen by gender. WhatsApp gets text, with a PNG capture attached when
 * it saved.
 */
package in.drarerio.user.Widgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import in.drarerio.user.R;
import in.drarerio.user.doctorProfile.view.DoctorProfileActivity;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * The capture paths cast the context to DoctorProfileActivity, so with a host of another type they
 * end in a ClassCastException that is caught and printed.
 */
public class DCShareViewProfile extends RelativeLayout {

    public LinearLayout whatsAppShare;
    public LinearLayout facebookShare;
    /**
     * Assigned inside the WhatsApp runnable to reach the window for capture.
     */
    Activity activity;
    /**
     * Filled by setProfile and read at click time. photoUrl and gender must not be null on the
     * Facebook link path, whose equals calls are not inside a try.
     */
    public String profileUrl, doctorName, photoUrl, gender;
    private Context context;

    public DCShareViewProfile(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DCShareViewProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DCShareViewProfile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The four-argument superclass constructor exists from API 21 on, which the annotation
     * records. Like the others, it runs initViews.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DCShareViewProfile(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_widget_profile_share, this);
        whatsAppShare = (LinearLayout) view.findViewById(R.id.shareWA);
        facebookShare = (LinearLayout) view.findViewById(R.id.shareFB);

        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.shareFB) {
                    // With the Facebook app present the capture is shared as a photo. Otherwise a
                    // link share is built at once, with no delay.
                    if (isFacebookInstalled()) {
                        try {
                            ((DoctorProfileActivity) context).follewMe.setVisibility(VISIBLE);
                            ((DoctorProfileActivity) context).follewMe.setText("Follow me at HealthHub - " + profileUrl);
                            AnalyticsUtil.sendEvent("Doctor'sProfile", "Click", "ShareFB", 1L);
                            FacebookSdk.sdkInitialize(context.getApplicationContext());
                            Handler handler = new Handler();
                            // The one-second delay gives the label a chance to show before
                            // saveScreenshot reads the drawing cache.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // saveScreenshot returns "" when the path cannot be formed
                                    // or writing fails. This check then skips the share.
                                    String strFilePath = saveScreenshot();
                                    if (!strFilePath.equals("")) {
                                        File imagePath = new File(strFilePath);
                                        // The saved JPEG is read back from disk into a Bitmap for
                                        // the SharePhoto.
                                        Bitmap image = BitmapFactory.decodeFile(imagePath.getAbsolutePath());
                                        SharePhoto photo = new SharePhoto.Builder()
                                                .setBitmap(image)
                                                .build();
                                        SharePhotoContent content = new SharePhotoContent.Builder()
                                                .addPhoto(photo)
                                                .build();
                                        // The label is hidden only after the dialog has been
                                        // shown, and only on this non-empty path.
                                        com.facebook.share.widget.ShareDialog.show((Activity) context, content);
                                        ((DoctorProfileActivity) context).follewMe.setVisibility(GONE);
                                    }
                                }
                            }, 1000);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        String image = photoUrl;
                        String text = "Visit profile of " + doctorName;
                        // Example: photoUrl "" with gender "M" gives the dp1 image and the his
                        // wording, and with "F" it gives dp2 and the her wording. A non-empty
                        // photo, or any other gender, keeps the given URL and the bare "Visit
                        // profile of" text.
                        if (image.equals("") && gender.equals("M")) {
                            image = "https://health-portal.example/img/doctor/dp1.png";
                            text = text + " to watch his videos and book appointment at his clinics. ";
                        } else if (image.equals("") && gender.equals("F")) {
                            image = "https://health-portal.example/img/doctor/dp2.png";
                            text = text + " to watch her videos and book appointment at her clinics. ";
                        }
                        // This path runs outside any try, so a null field or a context that is not
                        // an Activity throws out of onClick.
                        FacebookSdk.sdkInitialize(context.getApplicationContext());
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(doctorName)
                                .setContentDescription(text)
                                .setContentUrl(Uri.parse(profileUrl))
                                .setImageUrl(Uri.parse(image))
                                .build();

                        com.facebook.share.widget.ShareDialog.show((Activity) context, linkContent);
                    }
                } else {

                    try {
                        ((DoctorProfileActivity) context).follewMe.setVisibility(VISIBLE);
                        ((DoctorProfileActivity) context).follewMe.setText("Follow me at HealthHub - " + profileUrl);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // getContext returns the context given to the constructor, the
                                    // same object the context field holds.
                                    activity = (DoctorProfileActivity) getContext();
                                    // FLAG_FULLSCREEN is set before the capture and cleared right
                                    // after it, whether or not it was set before.
                                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                    String strFilePath = Environment.getExternalStorageDirectory().toString() + "/Pictures/dcShare.png";
                                    View v1 = activity.getWindow().getDecorView().getRootView();
                                    v1.setDrawingCacheEnabled(true);
                                    // The bitmap is taken from the drawing cache while the cache
                                    // is enabled. If the cache is null, createBitmap throws and
                                    // the outer catch prints it.
                                    Bitmap bm = Bitmap.createBitmap(v1.getDrawingCache());
                                    v1.setDrawingCacheEnabled(false);
                                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                    FileOutputStream fos = null;
                                    File file = new File(strFilePath);
                                    // If writing fails, the intent below is sent without the
                                    // screenshot.
                                    boolean saved = false;

                                    try {
                                        fos = new FileOutputStream(file);
                                        // PNG is lossless and ignores the quality value, so 90 has
                                        // no effect on the file.
                                        saved = bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                        fos.flush();

                                    } catch (FileNotFoundException e) {

                                    } catch (IOException e) {
                                        saved = false;
                                    } finally {
                                        try {
                                            fos.close();
                                        } catch (Exception ex) {

                                        }
                                    }
                                    // The analytics event is sent after the write attempt, on
                                    // every run that gets this far.
                                    AnalyticsUtil.sendEvent("Doctor'sProfile", "Click", "ShareWhatsApp", 1L);

                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    String textToPut = "Visit profile of " + doctorName;
                                    // Any gender other than "M", including an empty one, gets the
                                    // her wording. The link path, by contrast, adds no suffix for
                                    // such values.
                                    if (gender.equals("M")) {
                                        textToPut = textToPut + " to watch his videos and book appointment at his clinics. ";
                                    } else {
                                        textToPut = textToPut + " to watch her videos and book appointment at her clinics. ";
                                    }
                                    // Example: gender "M" and profile URL U give the his sentence
                                    // ending in "clinics. ", followed directly by U.
                                    intent.putExtra(Intent.EXTRA_TEXT, textToPut + profileUrl);
                                    intent.setType("text/plain");
                                    if (saved) {
                                        AppConstants.attachPng(context, intent, file);
                                    }
                                    intent.setPackage("com.whatsapp");
                                    context.startActivity(intent);
                                    ((DoctorProfileActivity) context).follewMe.setVisibility(GONE);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }, 1000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        whatsAppShare.setOnClickListener(listener);
        facebookShare.setOnClickListener(listener);
    }

    /**
     * Captures the root view to a JPEG at quality 100 in the root of external storage, named from
     * the date and time, with no space or colon. It returns "" if any step fails. All failures,
     * including Errors, are printed.
     */
    private String saveScreenshot() {
        Date now = new Date();
        // hh is the hour on a 12-hour clock and no am/pm marker is added, so the name holds only
        // the date, that hour, the minutes and the seconds.
        CharSequence stamp = android.text.format.DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
// image path on external storage, named after the current date and time
        String mPath = "";
        try {
            mPath = Environment.getExternalStorageDirectory().toString() + "/" + stamp + ".jpg";

// create bitmap screen capture
            View v1 = ((Activity) context).getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // The capture uses the drawing cache, as the WhatsApp path does, but no fullscreen
            // flag is set first.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // Only a thrown Throwable empties the path. The boolean that compress returns is not
            // read.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (Throwable e) {
            e.printStackTrace();
            mPath = "";
        }
        return mPath;
    }

    private boolean isFacebookInstalled() {
        PackageManager packageManager = context.getPackageManager();
        boolean appInstalled;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception alone decides the result.
            PackageInfo info = packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    /**
     * Must be called before any click, since each share path reads these values.
     */
    public void setProfile(String name, String url, String photo, String gender) {
        this.doctorName = name;
        this.profileUrl = url;
        this.photoUrl = photo;
        this.gender = gender;
    }
}
