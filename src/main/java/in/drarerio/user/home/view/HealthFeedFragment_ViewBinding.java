/*
 * Binds seventeen views of HealthFeedFragment by resource id and clears the same seventeen fields
 * on unbind. Each lookup throws when its view is absent, and the error text names the field. Every
 * lookup except imageViewBG also checks the view's class. Field and id names differ in several
 * places, so a layout change must follow the ids here, not the field names.
 */
package in.drarerio.user.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import in.drarerio.user.R;

public class HealthFeedFragment_ViewBinding<T extends HealthFeedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HealthFeedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.fabLayout = Utils.findRequiredViewAsType(source, R.id.fabLayout, "field 'fabLayout'", RelativeLayout.class);
    target.setInterestsLayout = Utils.findRequiredViewAsType(source, R.id.setInterestsLayout, "field 'setInterestsLayout'", LinearLayout.class);
    // Uses findRequiredView, so the field receives a plain View with no type check.
    target.imageViewBG = Utils.findRequiredView(source, R.id.imageViewBG, "field 'imageViewBG'");
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'fabMenu'", FloatingActionsMenu.class);
    // videoList takes the view whose id is recyclerView.
    target.videoList = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'videoList'", RecyclerView.class);
    // cantConectText is bound to the id textViewNotFound.
    target.cantConectText = Utils.findRequiredViewAsType(source, R.id.textViewNotFound, "field 'cantConectText'", TextView.class);
    target.retryLayout = Utils.findRequiredViewAsType(source, R.id.retrylayout, "field 'retryLayout'", LinearLayout.class);
    target.retryButton = Utils.findRequiredViewAsType(source, R.id.retryButton, "field 'retryButton'", TextView.class);
    target.bubbleText = Utils.findRequiredViewAsType(source, R.id.bubbleText, "field 'bubbleText'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.setInterestsHeading = Utils.findRequiredViewAsType(source, R.id.setInterestHeading, "field 'setInterestsHeading'", TextView.class);
    target.setInterestsButton = Utils.findRequiredViewAsType(source, R.id.setInterestsButton, "field 'setInterestsButton'", TextView.class);
    // liveBanner is bound to the layout whose id is liveLayout.
    target.liveBanner = Utils.findRequiredViewAsType(source, R.id.liveLayout, "field 'liveBanner'", LinearLayout.class);
    target.titleLiveText = Utils.findRequiredViewAsType(source, R.id.titleTextLive, "field 'titleLiveText'", TextView.class);
    target.watchText = Utils.findRequiredViewAsType(source, R.id.watchText, "field 'watchText'", TextView.class);
    target.doctorNameText = Utils.findRequiredViewAsType(source, R.id.doctorNametext, "field 'doctorNameText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared binding cannot be unbound again; this throws instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is reset to null, so the fragment holds none of these
    // views after unbind.
    target.fabLayout = null;
    target.setInterestsLayout = null;
    target.imageViewBG = null;
    target.fabMenu = null;
    target.videoList = null;
    target.cantConectText = null;
    target.retryLayout = null;
    target.retryButton = null;
    target.bubbleText = null;
    target.swipeRefreshLayout = null;
    target.setInterestsHeading = null;
    target.setInterestsButton = null;
    target.liveBanner = null;
    target.titleLiveText = null;
    target.watchText = null;
    target.doctorNameText = null;
    target.dateText = null;

    this.target = null;
  }
}
