/*
 * Declares an empty interface with no members.
 */
package in.drarerio.user.listing.view;

public interface ListingComponent {
}
