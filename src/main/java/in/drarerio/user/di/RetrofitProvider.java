/*
 * Dagger factory that assembles a Retrofit from NetworkModule and three input providers. Each
 * get() pulls an OkHttpClient, a GsonConverterFactory and an RxJavaCallAdapterFactory from those
 * providers and passes them to buildRetrofit, so a new Retrofit is built per call unless the
 * caller caches it.
 */
package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitProvider implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider;

  /**
   * The constructor takes the client provider before the Gson one, unlike the field order, and
   * create keeps that same argument order, so callers must match it.
   */
  public RetrofitProvider(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert gsonConverterFactoryProvider != null;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    assert rxJavaCallAdapterFactoryProvider != null;
    this.rxJavaCallAdapterFactoryProvider = rxJavaCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so the client is obtained first, then the converter,
    // then the call adapter.
    return Preconditions.checkNotNull(this.module.buildRetrofit(this.okHttpClientProvider.get(), this.gsonConverterFactoryProvider.get(), this.rxJavaCallAdapterFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
    return new RetrofitProvider(module, okHttpClientProvider, gsonConverterFactoryProvider, rxJavaCallAdapterFactoryProvider);
  }
}
