/*
 * Creates a ListingRepository with the context from its provider, then runs the members injector
 * on it before returning it. get builds a new repository on every call and keeps nothing, so each
 * caller gets its own filter state.
 */
package in.drarerio.user.listing.presenter;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ListingRepository_Factory implements Factory<ListingRepository> {
  private final MembersInjector<ListingRepository> membersInjector;

  private final Provider<Context> contextProvider;

  public ListingRepository_Factory(MembersInjector<ListingRepository> membersInjector, Provider<Context> contextProvider) {
    // The asserts take effect only with assertions enabled; otherwise a null argument fails on the
    // first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ListingRepository get() {
    return createInstance();
  }

  public ListingRepository createInstance() {
    // The constructor runs first, so the database exists before any injected members are set.
    return MembersInjectors.injectMembers(membersInjector, new ListingRepository(contextProvider.get()));
  }

  public static Factory<ListingRepository> create(MembersInjector<ListingRepository> membersInjector, Provider<Context> contextProvider) {
    return new ListingRepository_Factory(membersInjector, contextProvider);
  }
}
