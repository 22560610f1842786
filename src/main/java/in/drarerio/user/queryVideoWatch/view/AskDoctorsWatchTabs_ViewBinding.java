/*
 * Binds the sliding tab strip and view pager of an AskDoctorsWatchTabs to views found by id under
 * a source view. unbind nulls both fields and the target, so a second call throws
 * IllegalStateException.
 */
package in.drarerio.user.queryVideoWatch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.SlidingTabLayout;

public class AskDoctorsWatchTabs_ViewBinding<T extends AskDoctorsWatchTabs> implements Unbinder {
  protected T target;

  @UiThread
  public AskDoctorsWatchTabs_ViewBinding(T target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against clearing twice after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabs = null;
    target.pager = null;

    this.target = null;
  }
}
