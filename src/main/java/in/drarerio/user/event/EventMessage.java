/*
 * Empty class with no fields or methods, so an instance carries nothing but its type.
 */
package in.drarerio.user.event;

public class EventMessage {

}
