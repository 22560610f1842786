/*
 * Binds MyVideosFragment's not-found text and list view by id, and clears them on unbind. A
 * missing or wrongly typed view makes the constructor fail, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package in.drarerio.user.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class MyVideosFragment_ViewBinding<T extends MyVideosFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyVideosFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.noVideosFound = Utils.findRequiredViewAsType(source, R.id.textViewNotFound, "field 'noVideosFound'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.listView, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the two bound view fields are cleared; the rest of the fragment's state is left alone.
    target.noVideosFound = null;
    target.list = null;

    this.target = null;
  }
}
