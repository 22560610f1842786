/*
 * Gives a GCMIntentService instance its DigestsService and RxLogAction by asking each stored
 * provider for a value every time injectMembers runs. create only wraps the constructor.
 * injectMembers rejects a null target and then writes the two fields directly, so those fields
 * must stay visible within this package.
 */
package in.drarerio.user;

import in.drarerio.user.retrofit.RxLogAction;
import in.drarerio.user.splash.model.DigestsService;

public final class GCMIntentServiceMembersInjector implements dagger.MembersInjector<GCMIntentService> {
  private final javax.inject.Provider<DigestsService> digestsServiceProvider;
  private final javax.inject.Provider<RxLogAction> rxLogActionProvider;

  public GCMIntentServiceMembersInjector(
      javax.inject.Provider<DigestsService> digestsServiceProvider, javax.inject.Provider<RxLogAction> rxLogActionProvider) {
    // Java checks these asserts only when assertions are switched on, so a null provider normally
    // passes here and fails later inside injectMembers.
    assert digestsServiceProvider != null;
    this.digestsServiceProvider = digestsServiceProvider;
    assert rxLogActionProvider != null;
    this.rxLogActionProvider = rxLogActionProvider;
  }

  public static dagger.MembersInjector<GCMIntentService> create(
      javax.inject.Provider<DigestsService> digestsServiceProvider, javax.inject.Provider<RxLogAction> rxLogActionProvider) {
    return new GCMIntentServiceMembersInjector(digestsServiceProvider, rxLogActionProvider);
  }

  @Override
  public void injectMembers(GCMIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.digestsService = digestsServiceProvider.get();
    instance.rxLogAction = rxLogActionProvider.get();
  }
}
