/*
 * Binds HealthcastFragment's retry layout, retry button, can't-connect text and video list by
 * resource id, and sets all four fields back to null on unbind. A lookup throws when its view is
 * missing or has another type.
 */
package in.drarerio.user.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class HealthcastFragment_ViewBinding<T extends HealthcastFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HealthcastFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.retryLayout = Utils.findRequiredViewAsType(source, R.id.retrylayout, "field 'retryLayout'", LinearLayout.class);
    target.retryButton = Utils.findRequiredViewAsType(source, R.id.retryButton, "field 'retryButton'", TextView.class);
    // cantConnectText is bound to the id cantConect.
    target.cantConnectText = Utils.findRequiredViewAsType(source, R.id.cantConect, "field 'cantConnectText'", TextView.class);
    target.videosListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'videosListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.retryLayout = null;
    target.retryButton = null;
    target.cantConnectText = null;
    target.videosListView = null;

    this.target = null;
  }
}
