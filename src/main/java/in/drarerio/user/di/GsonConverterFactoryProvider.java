/*
 * Dagger factory around NetworkModule.provideGsonConverterFactory: each get() returns a new
 * GsonConverterFactory, matching the Provider type RetrofitProvider takes for its converter.
 */
package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterFactoryProvider implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  public GsonConverterFactoryProvider(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return Preconditions.checkNotNull(this.module.provideGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GsonConverterFactory> create(NetworkModule module) {
    return new GsonConverterFactoryProvider(module);
  }
}
