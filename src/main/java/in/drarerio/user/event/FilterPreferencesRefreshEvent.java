/*
 * Has no fields or methods, so an instance carries only its type.
 */
package in.drarerio.user.event;

public class FilterPreferencesRefreshEvent {
}
