/*
 * Supplies the SleepWatchSettings binding. Each get() takes an OkHttpClient from its provider and
 * returns ApiModule.INSTANCE.provideSettingsBackendRetrofit applied to it, after a null check.
 */
package io.garriren.sleepwatch.di.components.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.garriren.sleepwatch.network.SleepWatchSettings;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideSettingsBackendRetrofitFactory
    implements Factory<SleepWatchSettings> {
  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideSettingsBackendRetrofitFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public SleepWatchSettings get() {
    // Nothing is cached here; repeated calls go back to the provider and the module method each
    // time.
    return provideSettingsBackendRetrofit(clientProvider.get());
  }

  public static ApiModule_ProvideSettingsBackendRetrofitFactory create(
      Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideSettingsBackendRetrofitFactory(clientProvider);
  }

  public static SleepWatchSettings provideSettingsBackendRetrofit(OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideSettingsBackendRetrofit(client));
  }
}
