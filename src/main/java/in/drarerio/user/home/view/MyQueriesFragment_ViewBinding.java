/*
 * Binds the MyQueriesFragment view fields to views found by id in the inflated layout, and clears
 * them again on unbind. The constructor fails through findRequiredViewAsType if any id is absent
 * or has another view type. unbind may run only once, because target is null after the first call
 * and a second call throws IllegalStateException.
 */
package in.drarerio.user.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class MyQueriesFragment_ViewBinding<T extends MyQueriesFragment> implements Unbinder {
  /**
   * Held until unbind, which uses a null value here to detect a repeat call.
   */
  protected T target;

  @UiThread
  public MyQueriesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.questionsList = Utils.findRequiredViewAsType(source, R.id.listView, "field 'questionsList'", ListView.class);
    target.resultsNotFoundLayout = Utils.findRequiredViewAsType(source, R.id.resultsNotFoundLayout, "field 'resultsNotFoundLayout'", LinearLayout.class);
    target.noVideosFound1 = Utils.findRequiredViewAsType(source, R.id.textViewNotFoundSearch1, "field 'noVideosFound1'", TextView.class);
    target.noVideosFound2 = Utils.findRequiredViewAsType(source, R.id.textViewNotFoundSearch2, "field 'noVideosFound2'", TextView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.questionSubmitButton, "field 'submitButton'", Button.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'headerText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the view hierarchy once the view is
    // gone.
    target.questionsList = null;
    target.resultsNotFoundLayout = null;
    target.noVideosFound1 = null;
    target.noVideosFound2 = null;
    target.submitButton = null;
    target.headerText = null;

    this.target = null;
  }
}
