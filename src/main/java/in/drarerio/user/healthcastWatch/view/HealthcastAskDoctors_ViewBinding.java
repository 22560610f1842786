/*
 * Binds the HealthcastAskDoctors view fields by hand, in the ButterKnife binding form. The
 * constructor looks up each required view in the inflated root by id and assigns it to the
 * matching fragment field. unbind drops this binder's reference to the fragment.
 */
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
        // The target is kept only so that unbind can release it.
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and its
        // message names the field string passed here.
        target.inputLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.inputLayout, "field 'inputLayout'", RelativeLayout.class);
        target.askDocLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.askDocLayout, "field 'askDocLayout'", LinearLayout.class);
        target.askDoctor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.askDoctors, "field 'askDoctor'", Button.class);
        target.askDocDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.askDoctorsLabel, "field 'askDocDesc'", TextView.class);
        target.bottomText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bottomlabel, "field 'bottomText'", TextView.class);
        target.returnedText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textWrite, "field 'returnedText'", EditText.class);
        target.charCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.charsCount, "field 'charCount'", TextView.class);
        target.headingText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textHeading, "field 'headingText'", TextView.class);
        target.submitbutton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'submitbutton'", Button.class);
        target.cancelButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'cancelButton'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        // Only the binder's own reference is cleared; the fragment's view fields keep pointing at
        // their views.
        this.target = null;
    }
}
