/*
 * Dagger factory that calls NetworkModule.provideAppDataStore on every get(), so each request
 * yields a newly created store that has already been opened; a null result would throw
 * NullPointerException.
 */
package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import in.drarerio.user.database.AppDataStore;

public final class AppSettingsFactory implements Factory<AppDataStore> {
  private final NetworkModule module;

  public AppSettingsFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppDataStore get() {
    return Preconditions.checkNotNull(this.module.provideAppDataStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDataStore> create(NetworkModule module) {
    return new AppSettingsFactory(module);
  }
}
