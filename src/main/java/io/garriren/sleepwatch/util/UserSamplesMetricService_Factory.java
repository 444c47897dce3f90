/*
 * Builds UserSamplesMetricService objects around a SharedPreferences instance taken from a
 * provider. create stores the provider, get resolves it on each call, and newInstance runs the
 * constructor. Which preferences file backs the service is decided by whatever supplies the
 * provider.
 */
package io.garriren.sleepwatch.util;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSamplesMetricService_Factory implements Factory<UserSamplesMetricService> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UserSamplesMetricService_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UserSamplesMetricService get() {
    // A new service is constructed per call, but they may all wrap the same SharedPreferences if
    // the provider returns a shared instance.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static UserSamplesMetricService_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UserSamplesMetricService_Factory(sharedPreferencesProvider);
  }

  public static UserSamplesMetricService newInstance(SharedPreferences sharedPreferences) {
    return new UserSamplesMetricService(sharedPreferences);
  }
}
