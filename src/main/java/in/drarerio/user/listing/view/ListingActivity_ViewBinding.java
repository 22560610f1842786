/*
 * Binds ListingActivity's views. The constructor finds the required toolbar_title TextView and
 * Toolbar inside source and assigns them to the target's fields. unbind clears both fields and the
 * target reference. Calling unbind a second time throws IllegalStateException, because the target
 * is already null.
 */
package in.drarerio.user.listing.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class ListingActivity_ViewBinding<T extends ListingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ListingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.mToolbar = null;
  }
}
