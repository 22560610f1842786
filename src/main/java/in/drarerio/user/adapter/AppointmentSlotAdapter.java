/*
 * Builds one centered TextView per appointment slot, in the insertion order of the time-keyed
 * LinkedHashMap, and styles each one by whether the slot is available. Tapping an available slot
 * turns it green and, 300 ms later, posts a SlotHolder with that slot's model on the default
 * EventBus. Tapping an unavailable slot shows a Toast with a message chosen from the slot's reason
 * code. Slots are found by position through getSlot while rendering, and by display time through
 * the view tag when a tap is handled.
 */
package in.drarerio.user.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import in.drarerio.user.R;
import in.drarerio.user.event.SlotHolder;
import in.drarerio.user.model.AppointmentSlotModel;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter class for slots on appointment page
 */
public class AppointmentSlotAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Replaced on every getView call; the click listeners work on their View argument, not on this
     * field.
     */
    TextView slotTextView;
    Typeface typeface;
    /**
     * The click handler looks a slot up by its mDisplayTime, so each key must equal its slot's
     * display time or the posted SlotHolder carries null.
     */
    LinkedHashMap<String, AppointmentSlotModel> slotsByTime;

    public AppointmentSlotAdapter(Activity activity,
                                  LinkedHashMap<String, AppointmentSlotModel> slots, Typeface typeface) {
        this.activity = activity;
        this.slotsByTime = slots;
        this.typeface = typeface;
    }


    @Override
    public int getCount() {
        return this.slotsByTime.size();
    }

    @Override
    public Object getItem(int position) {
        return getSlot(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * A new TextView is created on every call and convertView is ignored, so no reused view keeps
     * an old listener, color or background.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        slotTextView = new TextView(this.activity);
        slotTextView.setTextSize(18);
        slotTextView.setText(getSlot(position).mDisplayTime);
        // The tag stores the display time, which the click handler reads back as the map key.
        slotTextView.setTag(getSlot(position).mDisplayTime);
        slotTextView.setTypeface(typeface);
        slotTextView.setGravity(Gravity.CENTER);
        slotTextView.setPadding(0, 20, 0, 20);

        if (getSlot(position).mIsAvailable) {
            slotTextView.setTextColor(Color.parseColor("#555555"));
            Drawable d = activity.getResources().getDrawable(R.drawable.grey_available);
            slotTextView.setBackground(d);
            slotTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //set the color and background of active time slot
                    final Drawable d = activity.getResources().getDrawable(R.drawable.green_blocked);
                    ((TextView) v).setTextColor(Color.parseColor("#00B16A"));
                    v.setBackground(d);
                    // The Handler is made on the thread running onClick, so the post runs on that
                    // thread's looper 300 ms later, after the green selected state has been drawn.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String selectedTime = v.getTag().toString();
                            //post the selected slot on the event bus
                            EventBus.getDefault().post(new SlotHolder(slotsByTime.get(selectedTime)));
                        }
                    }, 300);
                }
            });
        } else {
            // Codes "4", "1"/"5" and "3" each get their own colors; any other code keeps the
            // default text color and background, and a null reason throws here.
            if (getSlot(position).mUnAvailabilityReason.equals("4")) {
                slotTextView.setTextColor(Color.parseColor("#e74c3c"));
                slotTextView.setBackgroundResource(R.drawable.red_border);
            } else if (getSlot(position).mUnAvailabilityReason.equals("1") ||
                    getSlot(position).mUnAvailabilityReason.equals("5")) {
                slotTextView.setTextColor(Color.parseColor("#ffffff"));
                slotTextView.setBackgroundResource(R.drawable.grey_blocked);
            } else if (getSlot(position).mUnAvailabilityReason.equals("3")) {
                slotTextView.setTextColor(Color.parseColor("#aaaaaa"));
                slotTextView.setBackground(null);
            }

            //show error when time slots are not available
            slotTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String errorMessage;
                    // The reason must be numeric: a non-numeric string throws
                    // NumberFormatException inside the handler, and numbers other than 1 to 5 show
                    // "Unknown error"; for example "4" shows "Slot is already booked."
                    switch (Integer.parseInt(getSlot(position).mUnAvailabilityReason)) {

                        case 1:
                            errorMessage = "Doctor is unavailable.";
                            break;

                        case 2: //doctor slot not available
                            errorMessage = "Doctor is unavailable. Choose a different slot.";
                            break;
                        case 3://slot is outside the booking window
                            errorMessage = "Outside the permissible window for booking.";
                            break;
                        case 4://time slot is already booked
                            errorMessage = "Slot is already booked.";
                            break;
                        case 5:
                            errorMessage = "Doctor is unavailable at this slot.";
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                }
            });
        }

        return slotTextView;
    }

    //Utility function
    private AppointmentSlotModel getSlot(int position) {
        // Copies all map values into a new array on every call, so each lookup takes time in
        // proportion to the map size; position must be in 0 to size minus 1.
        return (AppointmentSlotModel) this.slotsByTime.values().toArray()[position];
    }
}
