/*
 * Lookups throw when an id is missing or holds a view of another type. After unbind the target
 * reference is null, so later unbind calls return at once.
 */
package in.drarerio.user.watchVideo.view;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.SlidingTabLayout;

/**
 * Binds the pager and tabs views of a WatchVideosTabs target; unbind clears them.
 */
public class WatchVideosTabs_ViewBinding<T extends WatchVideosTabs> implements Unbinder {
  protected T target;

  @UiThread
  public WatchVideosTabs_ViewBinding(T target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) return;

    target.pager = null;
    target.tabs = null;

    this.target = null;
  }
}
