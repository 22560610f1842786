/*
 * Holds one appointment time slot as plain public fields: a doctor ID, mHLID, the display and send
 * times, an availability flag, an unavailability reason, charges and the period the slot belongs
 * to. The constructor copies its eight arguments into those fields without checking them. The
 * static strings are name constants, three for the morning, afternoon and evening slot groups and
 * five for per-slot values.
 */
package in.drarerio.user.model;

public class AppointmentSlotModel {

    /**
     * These are static but not final, so any code can reassign them. mSlotPeriod is stored as
     * given and is never compared with them here.
     */
    public static String MORNING_SLOT = "morning_slots";
    public static String AFTERNOON_SLOT = "afternoon_slots";
    public static String EVENING_SLOT = "evening_slots";

    public static String KEY_DISP_TIME = "display_time";
    public static String KEY_SEND_TIME = "send_time";
    public static String KEY_AVAILABLE = "available";
    public static String KEY_UNAVAILABILITY_REASON = "unavailability_reason";
    public static String KEY_CHARGES = "charges";

    public String mDoctotID;
    public String mHLID;
    public String mDisplayTime;
    public String mSendTime;
    public boolean mIsAvailable;
    public String mUnAvailabilityReason;
    public String mCharges;
    public String mSlotPeriod;

    public AppointmentSlotModel(String doctorID, String hlid, String displayTime, String sendTime, boolean isAvailable, String unAvalilablitry, String charges, String period) {

        mDoctotID = doctorID;
        mHLID = hlid;
        mDisplayTime = displayTime;
        mSendTime = sendTime;
        mIsAvailable = isAvailable;
        mUnAvailabilityReason = unAvalilablitry;
        mCharges = charges;
        mSlotPeriod = period;
    }
}
