package in.drarerio.user.home.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class AboutFragment_ViewBinding<T extends AboutFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AboutFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The fields in AboutFragment are package-private so that this class, in the same package, can
    // assign them.
    target.appVersionTextView = Utils.a(source, R.id.textView2, "field 'appVersionTextView'", TextView.class);
    target.appNameTextView = Utils.a(source, R.id.textView1, "field 'appNameTextView'", TextView.class);
    target.appDescTextView = Utils.a(source, R.id.textView3, "field 'appDescTextView'", TextView.class);
    target.gmailClientTextView = Utils.a(source, R.id.gmailClient, "field 'gmailClientTextView'", TextView.class);
    target.linearLayout = Utils.a(source, R.id.contactUsLayout, "field 'linearLayout'", LinearLayout.class);
  }
}
