/*
 * Builds RealEncryptedSharedPref objects from a Context provider. get resolves the context and
 * passes it to newInstance, which runs the one-argument constructor; create just wraps the
 * provider.
 */
package io.garriren.sleepwatch.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealEncryptedSharedPref_Factory implements Factory<RealEncryptedSharedPref> {
  private final Provider<Context> contextProvider;

  public RealEncryptedSharedPref_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RealEncryptedSharedPref get() {
    // Each call constructs a new RealEncryptedSharedPref around the context returned at that
    // moment.
    return newInstance(contextProvider.get());
  }

  public static RealEncryptedSharedPref_Factory create(Provider<Context> contextProvider) {
    return new RealEncryptedSharedPref_Factory(contextProvider);
  }

  public static RealEncryptedSharedPref newInstance(Context context) {
    return new RealEncryptedSharedPref(context);
  }
}
