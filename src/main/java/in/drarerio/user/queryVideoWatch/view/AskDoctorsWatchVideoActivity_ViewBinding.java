/*
 * Binds the views of AskDoctorsWatchVideoActivity's layout to the activity's fields and clears
 * them again, following the ButterKnife Unbinder pattern. The constructor looks up each view by id
 * under the given root and casts it to the field's type. unbind nulls the same fields and drops
 * its reference to the activity. The activity can use these fields only after the constructor has
 * run and until unbind is called, and each binding can be unbound once.
 */
package in.drarerio.user.queryVideoWatch.view;

import android.support.annotation.CallSuper;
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
import in.drarerio.user.Widgets.DCShareView;
import in.drarerio.user.Widgets.IsSatisfactoryLayout;
import in.drarerio.user.Widgets.ProgressCircle;
import in.drarerio.user.Widgets.VideoEnabledWebView;

public class AskDoctorsWatchVideoActivity_ViewBinding<T extends AskDoctorsWatchVideoActivity> implements Unbinder {

  /**
   * The activity being bound; it is set to null by unbind, and that marks the binding as spent.
   */
  protected T target;

  @UiThread
  public AskDoctorsWatchVideoActivity_ViewBinding(T target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under view or the view is not of the
    // given class, and the quoted text names the field in that error. Field names and ids often
    // differ, so go by the id: for example, field titleLayout is read from id titleNAuthor.
    target.titleLayout = Utils.findRequiredViewAsType(view, R.id.titleNAuthor, "field 'titleLayout'", LinearLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(view, R.id.videoLayout, "field 'videoLayout'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.toolbarContainer = Utils.findRequiredViewAsType(view, R.id.container_toolbar, "field 'toolbarContainer'",LinearLayout.class);
    target.dcShareView = Utils.findRequiredViewAsType(view, R.id.sharePane, "field 'dcShareView'", DCShareView.class);
    target.thumbnail = Utils.findRequiredViewAsType(view, R.id.videoThumbnail, "field 'thumbnail'", SimpleDraweeView.class);
    // isSatisLayout and feedback share the type IsSatisfactoryLayout but come from different ids
    // (satisLayout and isSatisFactoryPane), so they refer to two different views.
    target.isSatisLayout = Utils.findRequiredViewAsType(view, R.id.satisLayout, "field 'isSatisLayout'", IsSatisfactoryLayout.class);
    target.tabsLayout = Utils.findRequiredViewAsType(view, R.id.SwipableTabs, "field 'tabsLayout'", RelativeLayout.class);
    target.dcDoctorView = Utils.findRequiredViewAsType(view, R.id.dcDoctorView, "field 'dcDoctorView'", DCDoctorView.class);
    target.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webView'", VideoEnabledWebView.class);
    target.webViewContainer = Utils.findRequiredViewAsType(view, R.id.webViewContainer, "field 'webViewContainer'", LinearLayout.class);
    target.fullScreenLayout = Utils.findRequiredViewAsType(view, R.id.fulScreenLayout, "field 'fullScreenLayout'", RelativeLayout.class);
    target.autoPlayLayout = Utils.findRequiredViewAsType(view, R.id.autoPlayLayout, "field 'autoPlayLayout'", RelativeLayout.class);
    target.playNow = Utils.findRequiredViewAsType(view, R.id.PlayNow, "field 'playNow'", ImageView.class);
    target.calcelAP = Utils.findRequiredViewAsType(view, R.id.cancelAP, "field 'calcelAP'", TextView.class);
    target.playingLable = Utils.findRequiredViewAsType(view, R.id.playingLable, "field 'playingLable'", TextView.class);
    target.feedbackLayout = Utils.findRequiredViewAsType(view, R.id.feedbackLayout, "field 'feedbackLayout'", RelativeLayout.class);
    target.feedback = Utils.findRequiredViewAsType(view, R.id.isSatisFactoryPane, "field 'feedback'", IsSatisfactoryLayout.class);
    target.progresssCl = Utils.findRequiredViewAsType(view, R.id.progress_circle, "field 'progresssCl'", ProgressCircle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.videoLayout = null;
    target.mToolbar = null;
    target.toolbarContainer = null;
    target.dcShareView = null;
    target.thumbnail = null;
    target.isSatisLayout = null;
    target.tabsLayout = null;
    target.dcDoctorView = null;
    target.webView = null;
    target.webViewContainer = null;
    target.fullScreenLayout = null;
    target.autoPlayLayout = null;
    target.playNow = null;
    target.calcelAP = null;
    target.playingLable = null;
    target.feedbackLayout = null;
    target.feedback = null;
    target.progresssCl = null;

    // Clearing the reference lets the check above catch repeated unbind calls.
    this.target = null;
  }
}
