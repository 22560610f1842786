/*
 * Connects the AskDoctorsFragment form's views to its fields by id, and releases them again. These
 * include the header labels, the date and text inputs, the custom book-for and gender widgets, the
 * terms section, both toolbars and the loading indicator. The constructor runs on the UI thread
 * with the inflated layout as source. unbind nulls each field and the target, and after that the
 * fragment must not touch these views.
 */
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

public class AskDoctorsFragment_ViewBinding<T extends AskDoctorsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AskDoctorsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the id present in source with exactly the class given; a missing or
    // mismatched view throws, and the quoted field name appears in the message.
    target.textViewHeaderType = Utils.findRequiredViewAsType(source, R.id.headerType, "field 'textViewHeaderType'", TextView.class);
    target.textViewHeaderGender = Utils.findRequiredViewAsType(source, R.id.headerGender, "field 'textViewHeaderGender'", TextView.class);
    target.textViewHeaderDOB = Utils.findRequiredViewAsType(source, R.id.headerDOB, "field 'textViewHeaderDOB'", TextView.class);
    // These two are the app's own widget classes, and the views declared in the layout must be of
    // these classes.
    target.dcBookForView = Utils.findRequiredViewAsType(source, R.id.bookFor, "field 'dcBookForView'", DCBookForView.class);
    target.genderInput = Utils.findRequiredViewAsType(source, R.id.dcGenderView, "field 'genderInput'", DCGenderView.class);
    target.textDobInput = Utils.findRequiredViewAsType(source, R.id.dobInput, "field 'textDobInput'", EditText.class);
    target.returnedText = Utils.findRequiredViewAsType(source, R.id.textWrite, "field 'returnedText'", EditText.class);
    target.charCount = Utils.findRequiredViewAsType(source, R.id.charsCount, "field 'charCount'", TextView.class);
    target.headingBottom = Utils.findRequiredViewAsType(source, R.id.textViewBottomVersion, "field 'headingBottom'", TextView.class);
    target.headingText = Utils.findRequiredViewAsType(source, R.id.textHeading, "field 'headingText'", TextView.class);
    target.tapText = Utils.findRequiredViewAsType(source, R.id.textTap, "field 'tapText'", TextView.class);
    target.submitbutton = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'submitbutton'", Button.class);
    // cancelButton is bound as a LinearLayout, not a Button, so btnCancel must be declared as a
    // LinearLayout in the layout.
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'cancelButton'", LinearLayout.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.toggleButton1, "field 'toggleButton'", ToggleButton.class);
    target.textViewTermsCon = Utils.findRequiredViewAsType(source, R.id.textViewTermsCon, "field 'textViewTermsCon'", TextView.class);
    target.textViewTermsConSub = Utils.findRequiredViewAsType(source, R.id.textViewTermsConSub, "field 'textViewTermsConSub'", TextView.class);
    target.mClickLayoutView = Utils.findRequiredViewAsType(source, R.id.tosLayout, "field 'mClickLayoutView'", LinearLayout.class);
    target.mDetailsInputLayout = Utils.findRequiredViewAsType(source, R.id.detailsLayout, "field 'mDetailsInputLayout'", LinearLayout.class);
    // There are two toolbar fields: mToolbar is the Toolbar with id toolbar, while toolbar is the
    // LinearLayout with id container_toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.container_toolbar, "field 'toolbar'", LinearLayout.class);
    // Loading spinner view from the AVLoadingIndicatorView library.
    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.clickOverLay = Utils.findRequiredViewAsType(source, R.id.clickOverLay, "field 'clickOverLay'", LinearLayout.class);
    target.speakNowTextView = Utils.findRequiredViewAsType(source, R.id.textSpeakNow, "field 'speakNowTextView'", TextView.class);
    target.speaknowLayout = Utils.findRequiredViewAsType(source, R.id.speaknowLayout, "field 'speaknowLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field stops the fragment from holding on to views once the view hierarchy is
    // gone, even while the fragment object itself lives on.
    target.textViewHeaderType = null;
    target.textViewHeaderGender = null;
    target.textViewHeaderDOB = null;
    target.dcBookForView = null;
    target.genderInput = null;
    target.textDobInput = null;
    target.returnedText = null;
    target.charCount = null;
    target.headingBottom = null;
    target.headingText = null;
    target.tapText = null;
    target.submitbutton = null;
    target.cancelButton = null;
    target.toggleButton = null;
    target.textViewTermsCon = null;
    target.textViewTermsConSub = null;
    target.mClickLayoutView = null;
    target.mDetailsInputLayout = null;
    target.mToolbar = null;
    target.toolbar = null;
    target.avLoadingIndicatorView = null;
    target.clickOverLay = null;
    target.speakNowTextView = null;
    target.speaknowLayout = null;

    // Clearing target makes this binding usable only once.
    this.target = null;
  }
}
