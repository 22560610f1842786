/*
 * Share screen that shows a heading, the share text and three share targets: messaging, the
 * Facebook share dialog and a WhatsApp share that carries a flyer image. Each tap shows the
 * progress bar, logs the platform through logShareAction, sends an analytics event and hands off
 * to another app. No result comes back here, so the bar is hidden on a timer for SMS and Facebook,
 * and when the background task ends for WhatsApp.
 */
package in.drarerio.user.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;

import in.drarerio.user.R;
import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.utils.AnalyticsUtil;
import in.drarerio.user.utils.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ShareAppFragment extends Fragment {

    /**
     * Android ID of the device, read in onCreateView and sent with every share log.
     */
    String deviceId;
    /**
     * Hosting activity, set in onCreateView. It is null before that, which the delayed check in
     * onResume relies on.
     */
    Context context;

    TextView headingView;
    TextView detailView;

    ProgressBar progressBar;

   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised here, before the view exists, so it is ready when the
        // Facebook button opens the share dialog.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard 200 ms after resume, using the looper of the thread that runs
        // onResume. If context is still null, the hide is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    hideKeyboard(context);
                }
            }
        }, 200);
    }

    /**
     * Hides the soft keyboard of the focused view. ctx must be an Activity because it is cast to
     * one. With no focused view there is no window token, so nothing is done.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Check if no view has focus:
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_share_app, container, false);
        ButterKnife.bind(this, view);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // context and deviceId must be set before any click can reach logShareAction, which reads
        // both.
        context = getActivity();
        deviceId = AppConstants.getAndroidId(context);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        headingView = (TextView) view.findViewById(R.id.shareHeading);
        detailView = (TextView) view.findViewById(R.id.shareTextDetail);

        headingView.setText(AppConstants.MISSION_MESSAGE);
        detailView.setText(AppConstants.SHARE_MESSAGE);


        // Loads the font from assets each time the view is created and applies it to the heading,
        // the detail text and all three share labels.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Reg.otf");
        headingView.setTypeface(typeFace);
        detailView.setTypeface(typeFace);

        // Each share target reuses one item layout, so its icon and label are found by the same
        // child ids inside its own container.
        LinearLayout shareWhatsAppView= (LinearLayout) view.findViewById(R.id.shareWatsapp);
        ((ImageView)shareWhatsAppView.findViewById(R.id.shareItemImageView)).setImageResource(R.drawable.ic_wa_share);
        ((TextView)shareWhatsAppView.findViewById(R.id.shareItemTextView)).setText("WhatsApp");
        ((TextView)shareWhatsAppView.findViewById(R.id.shareItemTextView)).setTypeface(typeFace);

        LinearLayout shareFacebookView= (LinearLayout) view.findViewById(R.id.shareFB);
        ((ImageView)shareFacebookView.findViewById(R.id.shareItemImageView)).setImageResource(R.drawable.ic_fb_share);
        ((TextView)shareFacebookView.findViewById(R.id.shareItemTextView)).setText("Facebook");
        ((TextView)shareFacebookView.findViewById(R.id.shareItemTextView)).setTypeface(typeFace);

        LinearLayout shareMessagingView= (LinearLayout) view.findViewById(R.id.shareMSG);
        ((ImageView)shareMessagingView.findViewById(R.id.shareItemImageView)).setImageResource(R.drawable.ic_msg);
        ((TextView)shareMessagingView.findViewById(R.id.shareItemTextView)).setText("Messaging");
        ((TextView)shareMessagingView.findViewById(R.id.shareItemTextView)).setTypeface(typeFace);

        shareWhatsAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doInBackground ignores the empty string argument. The task only runs shareFlyer
                // off the main thread and hides the bar when that returns.
                new ShareWhatsAppTask().execute("");
            }
        });

        shareMessagingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.VISIBLE);

                logShareAction("SMS");
                AnalyticsUtil.sendEvent("Share", "Click", "SMS", 1L);

                // From KitKat on, the send intent is aimed at the default SMS app. Older versions
                // open an sms: URI with the text in the sms_body extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.SHARE_TEXT_ASK);

                    if (defaultSmsPackageName != null) {// Can be null in case that there is no default, then the user would be able to choose
                        // any app that support this intent.
                        sendIntent.setPackage(defaultSmsPackageName);
                    }
                    startActivity(sendIntent);

                } else {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.setData(Uri.parse("sms:"));
                    smsIntent.putExtra("sms_body", AppConstants.SHARE_TEXT_ASK);
                    startActivity(smsIntent);
                }

                // The bar is hidden after one second on a fixed timer, not on any result from the
                // messaging app. The catch keeps a failure here from breaking the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            progressBar.setVisibility(View.GONE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },1000);
            }
        });

        shareFacebookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logShareAction("Facebook");
                AnalyticsUtil.sendEvent("Share", "Click", "FB", 1L);
                progressBar.setVisibility(View.VISIBLE);


                // Builds a link share with a title, description, store link and image for the
                // dialog.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentTitle("Doctors' Circle - Ask Doctors")
                        .setContentDescription("Ask doctors, get FREE video answers. Download app from playstore")
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=in.drarerio.user"))
                        .setImageUrl(Uri.parse("https://drarerio.in/img/app/app_share_flyer.png"))
                        .build();




                // Opens the Facebook share dialog over the host activity. The bar is hidden three
                // seconds later whatever the outcome.
                com.facebook.share.widget.ShareDialog.show(getActivity(), content);


                // hide the progress bar after a delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            progressBar.setVisibility(View.GONE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },3000);
            }
        });

        return view;
    }

    /**
     * Fire-and-forget log of one share. It builds a relative path from the device id, the user id
     * parameter and the platform, then enqueues it asynchronously; the response and any failure
     * are both ignored, so a lost log never affects sharing. Example: deviceId abc and platform
     * SMS give /log/share?v=47&device_id=abc, then the text from getUserIdParam as-is, then
     * &platform=SMS.
     */
    public void logShareAction(String platform) {
        String logAction = "/log/share?v=47&device_id=" + deviceId + AppConstants.getUserIdParam(context)+"&platform="+platform;;
        // A new LogAction API instance is created from RetrofitClient2's client on every call.
        Retrofit retrofit = RetrofitClient2.getClient();
        LogAction logActionApi = retrofit.create(LogAction.class);

        Call<com.google.gson.JsonObject> callLogAction= logActionApi.logAction(logAction);
        callLogAction.enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {

            }

            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the screen starts, an open event and the screen name are sent to analytics.
        AnalyticsUtil.sendEvent("Share", "Open", "share", 1L);
        AnalyticsUtil.sendScreenName("Share");

    }

    /**
     * Runs the WhatsApp share in the background. onPreExecute shows the bar on the main thread,
     * doInBackground writes and shares the flyer, and onPostExecute hides the bar once that
     * returns.
     */
    private class ShareWhatsAppTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {

            shareFlyer();

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgress(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            updateProgress(values);
        }


        /**
         * Writes the flyer drawable to app_share_flyer.png at the external storage root, then
         * shares that file. If the write fails, the error is only printed and only the text is
         * shared.
         */
        protected void shareFlyer(String... args) {

            AnalyticsUtil.sendEvent("Share", "Click", "Whatsapp", 1L);
            logShareAction("Whatsapp");
            // The flyer is decoded from the drawable and written to the same file name on every
            // share, replacing the previous file.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.app_share_flyer);
            String rootPath = android.os.Environment.getExternalStorageDirectory().toString();
            File file = new File(rootPath, "app_share_flyer.png");
            boolean flyerWritten = true;
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                flyerWritten = false;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, AppConstants.SHARE_TEXT_ASK);
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp");
            if (flyerWritten) {
                // The file written above replaces the earlier text/plain type, so the intent goes
                // out as an image with the text as an extra.
                AppConstants.attachPng(context, intent, file);
            }
            try {
                // Any exception from starting the activity, such as the target app not being
                // installed, is swallowed. The tap then does nothing beyond the log and the
                // analytics event.
                startActivity(intent);
            } catch (Exception e) {
            }
        }

        protected void hideProgress(String result) {
            progressBar.setVisibility(View.GONE);
        }

        protected void updateProgress(Void... values) {

        }
    }
}
