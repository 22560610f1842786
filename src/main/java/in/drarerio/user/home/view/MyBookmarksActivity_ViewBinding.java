/*
 * Fills the toolbar and title fields of MyBookmarksActivity from a root view by id. unbind nulls
 * both fields and the target, and a second unbind call throws.
 */
package in.drarerio.user.home.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class MyBookmarksActivity_ViewBinding<T extends MyBookmarksActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyBookmarksActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.titleTextView = null;

    this.target = null;
  }
}
