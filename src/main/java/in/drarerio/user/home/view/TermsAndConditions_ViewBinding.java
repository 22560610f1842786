/*
 * ButterKnife binding for TermsAndConditions. The constructor fills the toolbar, WebView and
 * progress bar fields from the given root view, and unbind clears them.
 */
package in.drarerio.user.home.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import in.drarerio.user.R;

public class TermsAndConditions_ViewBinding<T extends TermsAndConditions> implements Unbinder {
  protected T target;

  @UiThread
  public TermsAndConditions_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is of another type, and the message
    // names the field.
    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.webView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.webView1, "field 'webView'", WebView.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.webView = null;
    target.progressBar = null;

    this.target = null;
  }
}
