/*
 * Binds SearchActivity's view fields to views found by ID under a source view, and clears them
 * again on unbind. The constructor looks up each required view and casts it to the field's type,
 * throwing at once if a view is missing or of another type, so every bound field is non-null
 * afterwards. unbind nulls the same eight fields and then the target, so a second unbind throws
 * IllegalStateException.
 */
package in.drarerio.user.search.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is independent, so their order does not matter; the description string names the
    // field in any error message.
    target.videosListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'videosListView'", ListView.class);
    target.pDialogTop = Utils.findRequiredViewAsType(source, R.id.progressBarTop, "field 'pDialogTop'", ProgressBar.class);
    target.pDialogBottom = Utils.findRequiredViewAsType(source, R.id.progressBarBottom, "field 'pDialogBottom'", ProgressBar.class);
    target.noVideosFound2 = Utils.findRequiredViewAsType(source, R.id.textViewNotFoundSearch2, "field 'noVideosFound2'", TextView.class);
    target.noVideosFound1 = Utils.findRequiredViewAsType(source, R.id.textViewNotFoundSearch1, "field 'noVideosFound1'", TextView.class);
    target.noResultsFound = Utils.findRequiredViewAsType(source, R.id.resultsNotFoundLayout, "field 'noResultsFound'", LinearLayout.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.questionSubmitButton, "field 'submitButton'", Button.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videosListView = null;
    target.pDialogTop = null;
    target.pDialogBottom = null;
    target.noVideosFound2 = null;
    target.noVideosFound1 = null;
    target.noResultsFound = null;
    target.submitButton = null;
    target.mToolbar = null;

    this.target = null;
  }
}
