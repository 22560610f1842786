/*
 * Shows a bold title above a non-scrolling grid of appointment slots. initViews inflates
 * layout_slots into this view and keeps the label and the grid. setSlots then sets the title text
 * and typeface and hands the slot map, with the typeface, to a new AppointmentSlotAdapter.
 */
package in.drarerio.user.Widgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.drarerio.user.R;
import in.drarerio.user.adapter.AppointmentSlotAdapter;
import in.drarerio.user.model.AppointmentSlotModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Each of the four constructors keeps the context and inflates the same layout, so the view can be
 * created from code or from XML.
 */
public class DCSlotsView extends RelativeLayout {

    TextView label;
    NonScrollableGridView slotsGrid;
    String selectedDay = "";
    ArrayList<AppointmentSlotModel> slots = new ArrayList<>();
    Context context;

    public DCSlotsView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DCSlotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DCSlotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DCSlotsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_slots, this);
        label = (TextView) view.findViewById(R.id.label);
        slotsGrid = (NonScrollableGridView) view.findViewById(R.id.slotsGrid);
    }

    /**
     * Each call builds a fresh adapter that replaces any earlier one. The context must be an
     * Activity, or the cast throws ClassCastException.
     */
    public void setSlots(String title, LinkedHashMap<String, AppointmentSlotModel> slots, Typeface typeface) {
        label.setText(title);
        label.setTypeface(typeface, Typeface.BOLD);
        AppointmentSlotAdapter adapter = new AppointmentSlotAdapter((Activity) context, slots, typeface);
        slotsGrid.setAdapter(adapter);
    }
}
