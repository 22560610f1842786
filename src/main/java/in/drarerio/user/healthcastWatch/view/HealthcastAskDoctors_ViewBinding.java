package in.drarerio.user.healthcastWatch.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import in.drarerio.user.R;

public class HealthcastAskDoctors_ViewBinding<T extends HealthcastAskDoctors> implements Unbinder {

    protected T target;
    @UiThread
    public HealthcastAskDoctors_ViewBinding(T target, View source) {
        this.target = target;

        // Ids, field names and view types here must stay in step with the @BindView declarations
        // in the fragment and with fragment_healthcast_askdoctors.
        target.inputLayout = butterknife.a.a_2.a(source, R.id.inputLayout, "field 'inputLayout'", RelativeLayout.class);
        target.askDocLayout = butterknife.a.a_2.a(source, R.id.askDocLayout, "field 'askDocLayout'", LinearLayout.class);
        target.askDoctor = butterknife.a.a_2.a(source, R.id.askDoctors, "field 'askDoctor'", Button.class);
        target.askDocDesc = butterknife.a.a_2.a(source, R.id.askDoctorsLabel, "field 'askDocDesc'", TextView.class);
        target.bottomText = butterknife.a.a_2.a(source, R.id.bottomlabel, "field 'bottomText'", TextView.class);
        target.returnedText = butterknife.a.a_2.a(source, R.id.textWrite, "field 'returnedText'", EditText.class);
        target.charCount = butterknife.a.a_2.a(source, R.id.charsCount, "field 'charCount'", TextView.class);
        target.headingText = butterknife.a.a_2.a(source, R.id.textHeading, "field 'headingText'", TextView.class);
        target.submitbutton = butterknife.a.a_2.a(source, R.id.btnSubmit, "field 'submitbutton'", Button.class);
        target.cancelButton = butterknife.a.a_2.a(source, R.id.btnCancel, "field 'cancelButton'", LinearLayout.class);

    }
}
