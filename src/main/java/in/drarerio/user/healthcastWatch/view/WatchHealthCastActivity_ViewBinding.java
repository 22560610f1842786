/*
 * Binds each view field of WatchHealthCastActivity to its view in the layout and clears those
 * fields again on unbind. The constructor looks up sixteen ids under source and writes each result
 * into the matching target field. unbind nulls the same sixteen fields and then drops the target
 * reference.
 */
package in.drarerio.user.healthcastWatch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCDoctorView;
import in.drarerio.user.Widgets.DCHelpfulBookmarkView;
import in.drarerio.user.Widgets.DCShareView;
import in.drarerio.user.Widgets.VideoEnabledWebView;

/**
 * Generic over the target type, so a subclass of the activity can use the same bindings.
 */
public class WatchHealthCastActivity_ViewBinding<T extends WatchHealthCastActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread, after the layout is set, so that source already holds the views.
   */
  @UiThread
  public WatchHealthCastActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleNAuthor, "field 'titleLayout'", LinearLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", LinearLayout.class);
    target.containerToolbar = Utils.findRequiredViewAsType(source, R.id.container_toolbar, "field 'containerToolbar'", LinearLayout.class);
    target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.SwipableTabs, "field 'tabsLayout'", RelativeLayout.class);
    target.scheduled = Utils.findRequiredViewAsType(source, R.id.scheduleTextView, "field 'scheduled'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.videoThumbnail, "field 'thumbnail'", SimpleDraweeView.class);
    target.dcHelpfulBookmarkView = Utils.findRequiredViewAsType(source, R.id.helpfulBookmark, "field 'dcHelpfulBookmarkView'", DCHelpfulBookmarkView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", VideoEnabledWebView.class);
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.webViewContainer, "field 'webViewContainer'", LinearLayout.class);
    target.fullScreenLayout = Utils.findRequiredViewAsType(source, R.id.fulScreenLayout, "field 'fullScreenLayout'", RelativeLayout.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'label'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.videoTitle, "field 'videoTitle'", TextView.class);
    target.dcDoctorView = Utils.findRequiredViewAsType(source, R.id.dcDoctorView, "field 'dcDoctorView'", DCDoctorView.class);
    target.dcShareView = Utils.findRequiredViewAsType(source, R.id.helpfulSharePane, "field 'dcShareView'", DCShareView.class);
    target.onlineUsers = Utils.findRequiredViewAsType(source, R.id.onlineUsersTextView, "field 'onlineUsers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears this.target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views.
    target.toolbar = null;
    target.titleLayout = null;
    target.videoLayout = null;
    target.containerToolbar = null;
    target.tabsLayout = null;
    target.scheduled = null;
    target.thumbnail = null;
    target.dcHelpfulBookmarkView = null;
    target.webView = null;
    target.webViewContainer = null;
    target.fullScreenLayout = null;
    target.label = null;
    target.videoTitle = null;
    target.dcDoctorView = null;
    target.dcShareView = null;
    target.onlineUsers = null;

    this.target = null;
  }
}
