/*
 * ButterKnife binding that looks up the toolbar, notice text and label views in source when it is
 * constructed and assigns them to the activity's fields. unbind sets those fields and the target
 * reference to null.
 */
package in.drarerio.user.interests.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import in.drarerio.user.R;

public class EditInterestsActivity_ViewBinding<T extends EditInterestsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditInterestsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that message.
    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.noticeTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.noticeText, "field 'noticeTextView'", TextView.class);
    target.lable = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.label, "field 'lable'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.noticeTextView = null;
    target.lable = null;

    this.target = null;
  }
}
