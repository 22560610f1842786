/*
 * Binds FeedsTabStrip's pager and tabs by resource id and clears both on unbind. Binding throws if
 * either view is missing or has the wrong type.
 */
package in.drarerio.user.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.SlidingTabLayout;

public class FeedsTabStrip_ViewBinding<T extends FeedsTabStrip> implements Unbinder {
  protected T target;

  @UiThread
  public FeedsTabStrip_ViewBinding(T target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;
    target.tabs = null;

    this.target = null;
  }
}
