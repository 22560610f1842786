/*
 * Looks up the pager and tab strip of a WatchHealthcastTabs in its inflated view by resource id
 * and stores them on the target.
 */
package in.drarerio.user.healthcastWatch.view;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.SlidingTabLayout;

public class WatchHealthcastTabs_ViewBinding<T extends WatchHealthcastTabs> implements Unbinder {
    protected T target;

    @UiThread
    public WatchHealthcastTabs_ViewBinding(T target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name goes into that error.
        target.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    }

    @Override
    public void unbind() {
        // Only this binding's reference is cleared; the pager and tabs fields stay set on the
        // target.
        this.target = null;
    }

}
