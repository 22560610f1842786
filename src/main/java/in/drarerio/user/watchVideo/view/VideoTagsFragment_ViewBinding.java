/*
 * Attaches VideoTagsFragment's progress bar and tag list fields to views found by ID, throwing if
 * one is missing or of another type; unbind nulls both fields and the target.
 */
package in.drarerio.user.watchVideo.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class VideoTagsFragment_ViewBinding<T extends VideoTagsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoTagsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.pDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'pDialog'", ProgressBar.class);
    target.tagsList = Utils.findRequiredViewAsType(source, R.id.videoTagsList, "field 'tagsList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeat calls return here since target is already cleared.
    if (target == null) return;

    target.pDialog = null;
    target.tagsList = null;

    this.target = null;
  }

}
