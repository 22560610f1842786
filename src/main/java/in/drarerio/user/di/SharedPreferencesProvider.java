/*
 * Dagger factory that asks NetworkModule for the app's private SharedPreferences on every get();
 * the module passes the same name each time, so Android hands back the same store, and a null
 * result throws NullPointerException.
 */
package in.drarerio.user.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  private final NetworkModule module;

  public SharedPreferencesProvider(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(this.module.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(NetworkModule module) {
    return new SharedPreferencesProvider(module);
  }
}
