/*
 * Carries no data; its only constructor is empty, so the type is the message.
 */
package in.drarerio.user.event;

public class SearchFilterChangedEvent {

    public SearchFilterChangedEvent(){}
}
