/*
 * Binds twelve views of a BookAppointmentActivity layout to the activity's fields by resource id,
 * and clears them again on unbind. The constructor must run on the UI thread with a source view
 * that already contains every listed id. unbind releases the references, so the activity's views
 * are no longer held through this binding once the screen goes away.
 */
package in.drarerio.user.bookAppointment.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.drarerio.user.R;
import in.drarerio.user.Widgets.DCDoctorView;
import in.drarerio.user.Widgets.NonSwipableViewPager;

public class BookAppointmentActivity_ViewBinding<T extends BookAppointmentActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public BookAppointmentActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from source or the view is not of the given
        // class; the quoted field name appears in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NonSwipableViewPager.class);
        target.doctor = Utils.findRequiredViewAsType(source, R.id.dcDoctorView, "field 'doctor'", DCDoctorView.class);
        target.locLayout = Utils.findRequiredViewAsType(source, R.id.layout_loc, "field 'locLayout'", RelativeLayout.class);
        target.dateTimeLayout = Utils.findRequiredViewAsType(source, R.id.layout_date_time, "field 'dateTimeLayout'", RelativeLayout.class);
        target.userDetailsLayout = Utils.findRequiredViewAsType(source, R.id.layout_user_details, "field 'userDetailsLayout'", RelativeLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.clinicNameTextView = Utils.findRequiredViewAsType(source, R.id.clinicName, "field 'clinicNameTextView'", TextView.class);
        target.editClinic = Utils.findRequiredViewAsType(source, R.id.editClinic, "field 'editClinic'", Button.class);
        target.editSlot = Utils.findRequiredViewAsType(source, R.id.editSlot, "field 'editSlot'", Button.class);
        target.editDetails = Utils.findRequiredViewAsType(source, R.id.editDetails, "field 'editDetails'", Button.class);
        target.slotSelected = Utils.findRequiredViewAsType(source, R.id.slotTextView, "field 'slotSelected'", TextView.class);
        target.detaileEntered = Utils.findRequiredViewAsType(source, R.id.detailsTextView, "field 'detaileEntered'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewPager = null;
        target.doctor = null;
        target.locLayout = null;
        target.dateTimeLayout = null;
        target.userDetailsLayout = null;
        target.mToolbar = null;
        target.clinicNameTextView = null;
        target.editClinic = null;
        target.editSlot = null;
        target.editDetails = null;
        target.slotSelected = null;
        target.detaileEntered = null;

        this.target = null;
    }
}
