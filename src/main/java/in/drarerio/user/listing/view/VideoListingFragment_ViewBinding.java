/*
 * Binds five view fields of VideoListingFragment by looking up each ID under the source view and
 * casting it to the field's type. A missing or mistyped view makes the constructor throw with a
 * message naming the field. unbind only drops the target reference and leaves the fragment's view
 * fields set.
 */
package in.drarerio.user.listing.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class VideoListingFragment_ViewBinding<T extends VideoListingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoListingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.videoList = Utils.findRequiredViewAsType(source, R.id.videoList, "field 'videoList'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.footerLayout = Utils.findRequiredViewAsType(source, R.id.footerLayout, "field 'footerLayout'", LinearLayout.class);
    target.cantConnectText = Utils.findRequiredViewAsType(source, R.id.textViewNotFound, "field 'cantConnectText'", TextView.class);
    target.retryLayout = Utils.findRequiredViewAsType(source, R.id.retrylayout, "field 'retryLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }

}
