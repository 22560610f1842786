/*
 * Wraps one AppointmentSlotModel in a public slot field set by the constructor.
 */
package in.drarerio.user.event;

import in.drarerio.user.model.AppointmentSlotModel;

public class SlotHolder {

    public AppointmentSlotModel slot;
    public SlotHolder(AppointmentSlotModel slot) {
        this.slot = slot;
    }
}
