/*
 * Shows a fixed About screen. onCreateView inflates the layout, binds its views with Butter Knife,
 * applies the ProximaNova font and fills in the version, name and description texts. Tapping the
 * contact row logs an analytics event and opens a mailto intent, and each onStart logs an
 * About-open event.
 */
package in.drarerio.user.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.drarerio.user.R;
import in.drarerio.user.utils.AnalyticsUtil;

public class AboutFragment extends Fragment {

    /**
     * These five fields are filled by ButterKnife.bind in onCreateView and stay null until then;
     * each id must exist in fragment_about or binding throws.
     */
    @BindView(R.id.textView2) TextView appVersionTextView;
    @BindView(R.id.textView1) TextView appNameTextView;
    @BindView(R.id.textView3) TextView appDescTextView;
    @BindView(R.id.gmailClient) TextView gmailClientTextView;
    @BindView(R.id.contactUsLayout) LinearLayout linearLayout;
    Context context;

    public AboutFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Binding has to follow inflation and come before every use of the view fields below,
        // otherwise those fields are still null.
        ButterKnife.bind(this, view);

        // The font is read from assets each time the view is created; passing Typeface.BOLD with
        // this regular face makes Android synthesize the bold style for the name and contact
        // views.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-Reg.otf");
        appVersionTextView.setTypeface(typeface);
        appNameTextView.setTypeface(typeface, Typeface.BOLD);
        appDescTextView.setTypeface(typeface);
        appVersionTextView.setText("Version 1.4.8.2");
        appNameTextView.setText("World's Largest Healthcare Video App.");
        appDescTextView.setText("HealthReel brings thousands of high quality preventive & informative videos from the best doctors and helps millions of people take informed decisions on their health.");
        gmailClientTextView.setTypeface(typeface, Typeface.BOLD);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEvent("About", "Click", "Contact Us", 1L);
                // ACTION_SENDTO with a mailto URI limits the handling apps to email clients, and
                // the subject is passed in EXTRA_SUBJECT.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:care@mail.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hey there!");
                startActivity(emailIntent);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so coming back to the screen from the background logs the
        // event again.
        AnalyticsUtil.sendEvent("About", "Open", "about", 1L);
    }
}
