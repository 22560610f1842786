/*
 * Fills the five view fields of MyAppntsFragment from a root view by id, checking that each view
 * has the expected type. ButterKnife's findRequiredViewAsType fails when an id is missing or the
 * view has another type. unbind clears the same fields and the target, so it can run once; a
 * second call throws.
 */
package in.drarerio.user.home.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.NonScrollListView;

public class MyAppntsFragment_ViewBinding<T extends MyAppntsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyAppntsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.upAppntsListView = Utils.findRequiredViewAsType(source, R.id.upAppntsList, "field 'upAppntsListView'", NonScrollListView.class);
    target.pastApptListView = Utils.findRequiredViewAsType(source, R.id.pastAppntsList, "field 'pastApptListView'", NonScrollListView.class);
    target.noAppntText = Utils.findRequiredViewAsType(source, R.id.noAppntText, "field 'noAppntText'", TextView.class);
    target.upLabel = Utils.findRequiredViewAsType(source, R.id.upLabel, "field 'upLabel'", TextView.class);
    target.pastLable = Utils.findRequiredViewAsType(source, R.id.pastLabel, "field 'pastLable'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call is rejected rather than silently
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.upAppntsListView = null;
    target.pastApptListView = null;
    target.noAppntText = null;
    target.upLabel = null;
    target.pastLable = null;

    this.target = null;
  }
}
