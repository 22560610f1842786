/*
 * Attaches VideoDiscriptionFragment's progress bar and description text fields to views found by
 * ID; findRequiredViewAsType throws if one is missing or of another type. unbind nulls both fields
 * and the target.
 */
package in.drarerio.user.watchVideo.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class VideoDiscriptionFragment_ViewBinding<T extends VideoDiscriptionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoDiscriptionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.pDialog = Utils.findRequiredViewAsType(source, R.id.progressBarDiscription, "field 'pDialog'", ProgressBar.class);
    target.videoDiscription = Utils.findRequiredViewAsType(source, R.id.videoDiscriptionText, "field 'videoDiscription'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeat calls return here since target is already cleared.
    if (target == null) return;

    target.pDialog = null;
    target.videoDiscription = null;

    this.target = null;
  }

}
