package in.drarerio.user;

import in.drarerio.user.retrofit.RxLogAction;
import in.drarerio.user.splash.model.DigestsService;

public final class GCMIntentServiceMembersInjector implements a.a_2<GCMIntentService> {
  private final b.a.a_2<DigestsService> digestsServiceProvider;
  private final b.a.a_2<RxLogAction> rxLogActionProvider;

  public GCMIntentServiceMembersInjector(
      b.a.a_2<DigestsService> digestsServiceProvider, b.a.a_2<RxLogAction> rxLogActionProvider) {
    assert digestsServiceProvider != null;
    this.digestsServiceProvider = digestsServiceProvider;
    assert rxLogActionProvider != null;
    this.rxLogActionProvider = rxLogActionProvider;
  }

  public static a.a_2<GCMIntentService> create(
      b.a.a_2<DigestsService> digestsServiceProvider, b.a.a_2<RxLogAction> rxLogActionProvider) {
    return new GCMIntentServiceMembersInjector(digestsServiceProvider, rxLogActionProvider);
  }

  @Override
  public void a(GCMIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.digestsService = digestsServiceProvider.a();
    instance.rxLogAction = rxLogActionProvider.a();
  }
}
