/*
 * Binds FilterFragment's views. The constructor finds the required filtersLayout inside source and
 * assigns it to the target. unbind clears that field and the target reference, so a second call
 * throws IllegalStateException.
 */
package in.drarerio.user.listing.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class FilterFragment_ViewBinding<T extends FilterFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FilterFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.filtersLayout = Utils.findRequiredViewAsType(source, R.id.filtersLayout, "field 'filtersLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filtersLayout = null;
  }
}
