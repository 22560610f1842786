/*
 * Dagger factory that returns the NetworkModule's public context field, read at call time on each
 * get(), so a reassigned context is what gets returned and a null one throws NullPointerException.
 */
package in.drarerio.user.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final NetworkModule module;

  public ContextFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(this.module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(NetworkModule module) {
    return new ContextFactory(module);
  }
}
