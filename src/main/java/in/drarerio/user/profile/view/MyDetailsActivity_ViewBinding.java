/*
 * Binds ten view fields of a MyDetailsActivity to views found by id under a source view, and
 * clears those fields again on unbind. The constructor assigns each field in turn. unbind nulls
 * the same fields and then drops its own target reference, so the binding is single-use.
 */
package in.drarerio.user.profile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCProfileView;

public class MyDetailsActivity_ViewBinding<T extends MyDetailsActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; unbind uses null here as its sign that the
   * bindings are already cleared.
   */
  protected T target;

  @UiThread
  public MyDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted string names the field in that error.
    target.signIn_btn = Utils.findRequiredViewAsType(source, R.id.sign_in_button, "field 'signIn_btn'", Button.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'saveBtn'", Button.class);
    target.mDueDate = Utils.findRequiredViewAsType(source, R.id.pickDueDate, "field 'mDueDate'", TextView.class);
    target.textduedate = Utils.findRequiredViewAsType(source, R.id.textduedate, "field 'textduedate'", TextView.class);
    target.mMKBD = Utils.findRequiredViewAsType(source, R.id.pickMKBD, "field 'mMKBD'", TextView.class);
    target.textMKBD = Utils.findRequiredViewAsType(source, R.id.textmykidDate, "field 'textMKBD'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.kidsBday = Utils.findRequiredViewAsType(source, R.id.kidsBdayLayout, "field 'kidsBday'", LinearLayout.class);
    target.dueDate = Utils.findRequiredViewAsType(source, R.id.dueDateLayout, "field 'dueDate'", LinearLayout.class);
    target.dcprofileView = Utils.findRequiredViewAsType(source, R.id.profileView, "field 'dcprofileView'", DCProfileView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call, or one after clearing, fails here rather than silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signIn_btn = null;
    target.saveBtn = null;
    target.mDueDate = null;
    target.textduedate = null;
    target.mMKBD = null;
    target.textMKBD = null;
    target.mToolbar = null;
    target.kidsBday = null;
    target.dueDate = null;
    target.dcprofileView = null;

    // Clearing the reference last is what makes the check above reject any later unbind.
    this.target = null;
  }
}
