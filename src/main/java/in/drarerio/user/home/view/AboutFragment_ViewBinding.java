/*
 * Connects AboutFragment's view fields to views found by id in the inflated layout, and clears
 * them again. The constructor looks up each id in source and casts the view to the field's type.
 * unbind nulls those fields and then drops the target, so it can run only once.
 */
package in.drarerio.user.home.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class AboutFragment_ViewBinding<T extends AboutFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AboutFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class; the quoted
    // field name goes into the error message.
    target.appVersionTextView = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'appVersionTextView'", TextView.class);
    target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'appNameTextView'", TextView.class);
    target.appDescTextView = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'appDescTextView'", TextView.class);
    target.gmailClientTextView = Utils.findRequiredViewAsType(source, R.id.gmailClient, "field 'gmailClientTextView'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.contactUsLayout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appVersionTextView = null;
    target.appNameTextView = null;
    target.appDescTextView = null;
    target.gmailClientTextView = null;
    target.linearLayout = null;

    this.target = null;
  }
}
