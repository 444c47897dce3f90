/*
 * Binds the EncryptedSharedPref interface to its RealEncryptedSharedPref implementation. get()
 * obtains the concrete object from the provider and returns whatever
 * ApiModule.INSTANCE.provideEncryptedSharedPref makes of it, after a null check.
 */
package io.garriren.sleepwatch.di.components.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.garriren.sleepwatch.util.EncryptedSharedPref;
import io.garriren.sleepwatch.util.RealEncryptedSharedPref;

import javax.inject.Provider;

public final class ApiModule_ProvideEncryptedSharedPrefFactory
    implements Factory<EncryptedSharedPref> {
  /**
   * Yields the concrete type; consumers asking for the interface get it through this factory
   * rather than from this provider directly.
   */
  private final Provider<RealEncryptedSharedPref> realEncryptedSharedPrefProvider;

  public ApiModule_ProvideEncryptedSharedPrefFactory(
      Provider<RealEncryptedSharedPref> realEncryptedSharedPrefProvider) {
    this.realEncryptedSharedPrefProvider = realEncryptedSharedPrefProvider;
  }

  @Override
  public EncryptedSharedPref get() {
    // The provider is consulted on every get(), and this factory keeps no instance of its own.
    return provideEncryptedSharedPref(realEncryptedSharedPrefProvider.get());
  }

  public static ApiModule_ProvideEncryptedSharedPrefFactory create(
      Provider<RealEncryptedSharedPref> realEncryptedSharedPrefProvider) {
    return new ApiModule_ProvideEncryptedSharedPrefFactory(realEncryptedSharedPrefProvider);
  }

  public static EncryptedSharedPref provideEncryptedSharedPref(
      RealEncryptedSharedPref realEncryptedSharedPref) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideEncryptedSharedPref(realEncryptedSharedPref));
  }
}
