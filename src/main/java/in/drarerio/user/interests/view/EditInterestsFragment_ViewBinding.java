/*
 * Binds the fragment's list, swipe layout and retry panel by id when ButterKnife.bind is called in
 * onCreateView. Each lookup throws if the view is missing or has the wrong type. The retry text
 * and button are not bound here; the fragment looks them up inside the retry panel. unbind clears
 * the three fields and may be called only once.
 */
package in.drarerio.user.interests.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class EditInterestsFragment_ViewBinding<T extends EditInterestsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EditInterestsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'listView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.retryLayout = Utils.findRequiredViewAsType(source, R.id.retrylayout, "field 'retryLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, which stops the fields from being
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.swipeRefreshLayout = null;
    target.retryLayout = null;

    this.target = null;
  }
}
