package in.drarerio.user.event;

/**
 * My Appointments should redraw its lists from the stored appointments.
 */
public class AppointmentsRefreshEvent {

}
