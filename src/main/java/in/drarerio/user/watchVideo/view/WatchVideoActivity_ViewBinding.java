/*
 * Connects the view fields of a WatchVideoActivity to views found under a source view, and
 * detaches them again. The constructor looks up each id under source and casts the result to the
 * field's type. unbind writes null into each of those same fields and then drops its own reference
 * to the target. Calling unbind when the views go away removes the activity's references to them,
 * and a second call returns at once.
 */
package in.drarerio.user.watchVideo.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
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
import in.drarerio.user.Widgets.ProgressCircle;
import in.drarerio.user.Widgets.VideoEnabledWebView;

/**
 * Binds the @BindView fields of WatchVideoActivity to the ids they name in activity_watch_video.
 * Construction throws if an id is missing or holds a view of another type.
 */
public class WatchVideoActivity_ViewBinding<T extends WatchVideoActivity> implements Unbinder {
  /**
   * Becomes null once unbind has run. unbind checks it, so repeated calls do nothing.
   */
  protected T target;

  @UiThread
  public WatchVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.overLayHelpScreen = Utils.findRequiredViewAsType(source, R.id.overLayHelpScreen, "field 'overLayHelpScreen'", RelativeLayout.class);
    target.videoShareView = Utils.findRequiredViewAsType(source, R.id.videoShareView, "field 'videoShareView'", DCShareView.class);
    target.videoShareLayout = Utils.findRequiredViewAsType(source, R.id.videoShareLayout, "field 'videoShareLayout'", RelativeLayout.class);
    target.calcelAP = Utils.findRequiredViewAsType(source, R.id.calcelAP, "field 'calcelAP'", TextView.class);
    target.autoPlayLayout = Utils.findRequiredViewAsType(source, R.id.autoPlayLayout, "field 'autoPlayLayout'", RelativeLayout.class);
    // The field is spelled progresssCl but the id is progressCl. The quoted string names the field
    // and appears in the exception message if the lookup fails, so the two must be renamed with
    // care.
    target.progresssCl = Utils.findRequiredViewAsType(source, R.id.progressCl, "field 'progresssCl'", ProgressCircle.class);
    target.playNow = Utils.findRequiredViewAsType(source, R.id.playNow, "field 'playNow'", ImageView.class);
    target.playingLable = Utils.findRequiredViewAsType(source, R.id.playingLable, "field 'playingLable'", TextView.class);
    target.overlayDesc = Utils.findRequiredViewAsType(source, R.id.overlayDesc, "field 'overlayDesc'", TextView.class);
    target.overlayHeading = Utils.findRequiredViewAsType(source, R.id.overlayHeading, "field 'overlayHeading'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.videoTitle, "field 'videoTitle'", TextView.class);
    target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbarContainer, "field 'toolbarContainer'", LinearLayout.class);
    target.helpOthers = Utils.findRequiredViewAsType(source, R.id.helpOthers, "field 'helpOthers'", TextView.class);
    target.foundUseful = Utils.findRequiredViewAsType(source, R.id.foundUseful, "field 'foundUseful'", TextView.class);
    target.fullScreenLayout = Utils.findRequiredViewAsType(source, R.id.fullScreenLayout, "field 'fullScreenLayout'", RelativeLayout.class);
    target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.tabsLayout, "field 'tabsLayout'", RelativeLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
    target.dcShareView = Utils.findRequiredViewAsType(source, R.id.dcShareView, "field 'dcShareView'", DCShareView.class);
    target.dcDoctorView = Utils.findRequiredViewAsType(source, R.id.dcDoctorView, "field 'dcDoctorView'", DCDoctorView.class);
    target.dcHelpfulBookmarkView = Utils.findRequiredViewAsType(source, R.id.dcHelpfulBookmarkView, "field 'dcHelpfulBookmarkView'", DCHelpfulBookmarkView.class);
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.webViewContainer, "field 'webViewContainer'", LinearLayout.class);
    // The field mToolbar and the id toolbar differ as well, so this pairing has to be kept in step
    // with the layout by hand.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", VideoEnabledWebView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the null check and the clearing below act on the same reference.
    T target = this.target;
    if (target == null) return;

    target.overLayHelpScreen = null;
    target.videoShareView = null;
    target.videoShareLayout = null;
    target.calcelAP = null;
    target.autoPlayLayout = null;
    target.progresssCl = null;
    target.playNow = null;
    target.playingLable = null;
    target.overlayDesc = null;
    target.overlayHeading = null;
    target.videoTitle = null;
    target.toolbarContainer = null;
    target.helpOthers = null;
    target.foundUseful = null;
    target.fullScreenLayout = null;
    target.tabsLayout = null;
    target.videoLayout = null;
    target.titleLayout = null;
    target.dcShareView = null;
    target.dcDoctorView = null;
    target.dcHelpfulBookmarkView = null;
    target.webViewContainer = null;
    target.mToolbar = null;
    target.webView = null;
    target.thumbnail = null;

    // Cleared only after every field, so a later unbind hits the early return above.
    this.target = null;
  }
}
