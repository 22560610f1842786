/*
 * Connects BaseActivity's toolbar, title text, drawer layout and a RelativeLayout field to views
 * found by id, and nulls them again in unbind, which can run only once.
 */
package in.drarerio.user.home.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // ugImage is looked up as a RelativeLayout, so the view with id imageViewUG must be a
    // RelativeLayout or a subclass of it.
    target.ugImage = Utils.findRequiredViewAsType(source, R.id.imageViewUG, "field 'ugImage'", RelativeLayout.class);
    target.mTitle2 = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle2'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if an earlier unbind has already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.ugImage = null;
    target.mTitle2 = null;
    target.drawerLayout = null;

    this.target = null;
  }
}
