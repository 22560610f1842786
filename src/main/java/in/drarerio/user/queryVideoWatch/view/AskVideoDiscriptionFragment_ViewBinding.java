/*
 * Binds the fragment's progress bar and description text view by id and nulls them on unbind,
 * using the same pattern as the activity's binding. A second unbind throws IllegalStateException
 * because target is already null by then.
 */
package in.drarerio.user.queryVideoWatch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class AskVideoDiscriptionFragment_ViewBinding<T extends AskVideoDiscriptionFragment> implements Unbinder {

  protected T target;

  @UiThread
  public AskVideoDiscriptionFragment_ViewBinding(T target, View view) {
    this.target = target;
    // Throws if either id is missing from the inflated layout or has the wrong type.
    target.pDialog = Utils.findRequiredViewAsType(view, R.id.progressBarDiscription, "field 'pDialog'", ProgressBar.class);
    target.videoDiscription = Utils.findRequiredViewAsType(view, R.id.videoDiscriptionText, "field 'videoDiscription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pDialog = null;
    target.videoDiscription = null;

    this.target = null;
  }
}
