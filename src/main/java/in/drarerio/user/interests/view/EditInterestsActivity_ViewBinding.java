package in.drarerio.user.interests.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import in.drarerio.user.R;

public class EditInterestsActivity_ViewBinding<T extends EditInterestsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditInterestsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = butterknife.a.a_2.a(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.noticeTextView = butterknife.a.a_2.a(source, R.id.noticeText, "field 'noticeTextView'", TextView.class);
    target.lable = butterknife.a.a_2.a(source, R.id.label, "field 'lable'", TextView.class);
  }

}
