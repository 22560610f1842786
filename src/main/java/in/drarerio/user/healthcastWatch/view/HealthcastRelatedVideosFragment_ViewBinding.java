/*
 * Binds the HealthcastRelatedVideosFragment view fields by hand, in the ButterKnife binding form.
 * The constructor resolves the list, the progress bar and the refresh layout by id, and throws if
 * one is missing. unbind nulls those three fields on the fragment and then forgets the fragment.
 */
package in.drarerio.user.healthcastWatch.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import in.drarerio.user.R;

public class HealthcastRelatedVideosFragment_ViewBinding<T extends HealthcastRelatedVideosFragment> implements Unbinder {

    protected T target;
    @UiThread
    public HealthcastRelatedVideosFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.videoList, "field 'mListView'", ListView.class);
        target.mPDialog = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mPDialog'", ProgressBar.class);
        target.swipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);

    }

    @Override
    public void unbind() {
        // A local copy is used so that a second unbind call finds null and skips clearing the
        // fields.
        T target = this.target;
        if (target != null) {
            target.mListView = null;
            target.mPDialog = null;
            target.swipeRefreshLayout = null;
        }
        this.target = null;
    }

}
