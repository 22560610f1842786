/*
 * Attaches RelatedVideosFragment's list, progress bar and swipe layout fields to views found by ID
 * in the inflated layout; findRequiredViewAsType throws if one is missing or of another type.
 * unbind nulls those fields and the target, which is why the fragment null-checks its bar.
 */
package in.drarerio.user.watchVideo.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class RelatedVideosFragment_ViewBinding<T extends RelatedVideosFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RelatedVideosFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.videoList, "field 'mListView'", ListView.class);
    target.mPDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mPDialog'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Later calls return here because the first one cleared target.
    if (target == null) return;

    target.mListView = null;
    target.mPDialog = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }

}
