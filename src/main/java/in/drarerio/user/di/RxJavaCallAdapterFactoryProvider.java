/*
 * Dagger factory that calls NetworkModule.provideRxJavaCallAdapterFactory on each get(), returning
 * a new RxJavaCallAdapterFactory per call; a null return would surface as a NullPointerException
 * carrying the message below.
 */
package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public final class RxJavaCallAdapterFactoryProvider implements Factory<RxJavaCallAdapterFactory> {
  private final NetworkModule module;

  public RxJavaCallAdapterFactoryProvider(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RxJavaCallAdapterFactory get() {
    return Preconditions.checkNotNull(this.module.provideRxJavaCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxJavaCallAdapterFactory> create(NetworkModule module) {
    return new RxJavaCallAdapterFactoryProvider(module);
  }
}
