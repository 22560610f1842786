/*
 * Binds the list, progress bar and swipe-refresh layout of an AskDoctorsReleatedVideo to views
 * found by id under a source view, and clears them on unbind. Each lookup throws if the id is
 * missing or the view has another type.
 */
package in.drarerio.user.queryVideoWatch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class AskDoctorsReleatedVideo_ViewBinding<T extends AskDoctorsReleatedVideo> implements Unbinder {
  protected T target;

  @UiThread
  public AskDoctorsReleatedVideo_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.videoList, "field 'mListView'", ListView.class);
    target.mPDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mPDialog'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a repeated unbind, since the target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mPDialog = null;
    target.swipeRefreshLayout = null;

    // Nulled last so the check above catches any later call.
    this.target = null;
  }
}
