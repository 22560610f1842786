/*
 * Looks up the drawer fragment's header text, list and header container by resource id and nulls
 * the three fields on unbind. A lookup throws when its view is absent or has another type.
 */
package in.drarerio.user.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class FragmentDrawer_ViewBinding<T extends FragmentDrawer> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentDrawer_ViewBinding(T target, View source) {
    this.target = target;

    target.textHeaderMenu = Utils.findRequiredViewAsType(source, R.id.headerMenu, "field 'textHeaderMenu'", TextView.class);
    // The ListView is stored in the field named recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.drawerList, "field 'recyclerView'", ListView.class);
    target.navHeaderLayout = Utils.findRequiredViewAsType(source, R.id.nav_header_container, "field 'navHeaderLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textHeaderMenu = null;
    target.recyclerView = null;
    target.navHeaderLayout = null;

    this.target = null;
  }
}
