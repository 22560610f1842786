/*
 * Connects DoctorsVideosFragment's view fields to the views of an inflated layout and releases
 * them again. The constructor looks up each id in source and assigns the view to the target's
 * package-visible field. unbind clears those fields and drops the target.
 */
package in.drarerio.user.doctorProfile.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;

public class DoctorsVideosFragment_ViewBinding<T extends DoctorsVideosFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DoctorsVideosFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from source or the view is not of
        // the given class, and its message names the field.
        target.imageViewNoVideos = Utils.findRequiredViewAsType(source, R.id.imageViewNoVideos, "field 'imageViewNoVideos'", ImageView.class);
        target.txtNoVideos = Utils.findRequiredViewAsType(source, R.id.noVideosView, "field 'txtNoVideos'", TextView.class);
        target.mPDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mPDialog'", ProgressBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.doctorVideosListView, "field 'recyclerView'", RecyclerView.class);
        target.retryLayoutDV = Utils.findRequiredView(source, R.id.retrylayout, "field 'retryLayoutDV'");
    }

    @Override
    public void unbind() {
        // The null check makes a second unbind call do nothing.
        if (target != null) {
            target.imageViewNoVideos = null;
            target.txtNoVideos = null;
            target.mPDialog = null;
            target.recyclerView = null;
            target.retryLayoutDV = null;
            target = null;
        }
    }
}
