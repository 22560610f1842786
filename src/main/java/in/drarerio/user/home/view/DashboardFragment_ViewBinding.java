/*
 * Connects DashboardFragment's ListView, SwipeRefreshLayout and retry panel to views found by id
 * in the inflated layout, and nulls them again in unbind, which may be called only once.
 */
package in.drarerio.user.home.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class DashboardFragment_ViewBinding<T extends DashboardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DashboardFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each view must exist with the stated class, or the lookup throws with the field's name in
    // the message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.retryLayout = Utils.findRequiredViewAsType(source, R.id.retrylayout, "field 'retryLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.swipeRefreshLayout = null;
    target.retryLayout = null;

    this.target = null;
  }
}
