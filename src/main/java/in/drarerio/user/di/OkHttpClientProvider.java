/*
 * Dagger factory that calls NetworkModule.provideOkHttpClient on every get(), so each request
 * builds a separate OkHttpClient with the 20-second timeouts and the BackendRedirect interceptor.
 */
package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public OkHttpClientProvider(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(this.module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module) {
    return new OkHttpClientProvider(module);
  }
}
