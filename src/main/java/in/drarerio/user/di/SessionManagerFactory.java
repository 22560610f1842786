package in.drarerio.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import in.drarerio.user.database.ContentDatabase;

/**
 * Every get() calls provideContentDatabase, which constructs a new ContentDatabase, so two calls
 * never share an instance.
 */
public final class SessionManagerFactory implements Factory<ContentDatabase> {
  private final NetworkModule module;

  public SessionManagerFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ContentDatabase get() {
    return Preconditions.checkNotNull(this.module.provideContentDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContentDatabase> create(NetworkModule module) {
    return new SessionManagerFactory(module);
  }
}
