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

    target.mToolbar = butterknife.a.a_2.a(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.webView = butterknife.a.a_2.a(source, R.id.webView1, "field 'webView'", WebView.class);
    target.progressBar = butterknife.a.a_2.a(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
  }
}
