package in.drarerio.user.home.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCBookForView;
import in.drarerio.user.Widgets.DCGenderView;

/**
 * Fills AskDoctorsFragment's view fields from the inflated layout. Each line pairs a layout id
 * with the field's name and the class the field is declared as, so changing a view's type in the
 * layout means changing it here too.
 */
public class AskDoctorsFragment_ViewBinding<T extends AskDoctorsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AskDoctorsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.textViewHeaderType = Utils.a(source, R.id.headerType, "field 'textViewHeaderType'", TextView.class);
    target.textViewHeaderGender = Utils.a(source, R.id.headerGender, "field 'textViewHeaderGender'", TextView.class);
    target.textViewHeaderDOB = Utils.a(source, R.id.headerDOB, "field 'textViewHeaderDOB'", TextView.class);
    target.dcBookForView = Utils.a(source, R.id.bookFor, "field 'dcBookForView'", DCBookForView.class);
    target.genderInput = Utils.a(source, R.id.dcGenderView, "field 'genderInput'", DCGenderView.class);
    target.textDobInput = Utils.a(source, R.id.dobInput, "field 'textDobInput'", EditText.class);
    target.returnedText = Utils.a(source, R.id.textWrite, "field 'returnedText'", EditText.class);
    target.charCount = Utils.a(source, R.id.charsCount, "field 'charCount'", TextView.class);
    // headingBottom is the view with id textViewBottomVersion.
    target.headingBottom = Utils.a(source, R.id.textViewBottomVersion, "field 'headingBottom'", TextView.class);
    target.headingText = Utils.a(source, R.id.textHeading, "field 'headingText'", TextView.class);
    target.tapText = Utils.a(source, R.id.textTap, "field 'tapText'", TextView.class);
    target.submitbutton = Utils.a(source, R.id.btnSubmit, "field 'submitbutton'", Button.class);
    // Despite its name, cancelButton is bound as a LinearLayout, so the view with id btnCancel
    // must be a LinearLayout.
    target.cancelButton = Utils.a(source, R.id.btnCancel, "field 'cancelButton'", LinearLayout.class);
    target.toggleButton = Utils.a(source, R.id.toggleButton1, "field 'toggleButton'", ToggleButton.class);
    target.textViewTermsCon = Utils.a(source, R.id.textViewTermsCon, "field 'textViewTermsCon'", TextView.class);
    target.textViewTermsConSub = Utils.a(source, R.id.textViewTermsConSub, "field 'textViewTermsConSub'", TextView.class);
    target.mClickLayoutView = Utils.a(source, R.id.tosLayout, "field 'mClickLayoutView'", LinearLayout.class);
    target.mDetailsInputLayout = Utils.a(source, R.id.detailsLayout, "field 'mDetailsInputLayout'", LinearLayout.class);
    // There are two toolbar fields. mToolbar is the Toolbar widget at R.id.toolbar, and toolbar is
    // the LinearLayout at R.id.container_toolbar.
    target.mToolbar = Utils.a(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.toolbar = Utils.a(source, R.id.container_toolbar, "field 'toolbar'", LinearLayout.class);
    target.avLoadingIndicatorView = Utils.a(source, R.id.avloadingIndicatorView, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.clickOverLay = Utils.a(source, R.id.clickOverLay, "field 'clickOverLay'", LinearLayout.class);
    target.speakNowTextView = Utils.a(source, R.id.textSpeakNow, "field 'speakNowTextView'", TextView.class);
    target.speaknowLayout = Utils.a(source, R.id.speaknowLayout, "field 'speaknowLayout'", RelativeLayout.class);
  }
}
