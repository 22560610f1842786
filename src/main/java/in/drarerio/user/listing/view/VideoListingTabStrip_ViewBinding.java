/*
 * Binds VideoListingTabStrip's pager and tab strip by ID. The constructor throws if either view is
 * missing or has the wrong type, and unbind clears only the target reference.
 */
package in.drarerio.user.listing.view;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.SlidingTabLayout;

public class VideoListingTabStrip_ViewBinding<T extends VideoListingTabStrip> implements Unbinder {
  protected T target;

  @UiThread
  public VideoListingTabStrip_ViewBinding(T target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }

}
