/*
 * Supplies the SleepWatchAuth binding. Each get() takes an OkHttpClient from its provider and
 * hands it to ApiModule.INSTANCE.provideAuthRetrofit, and a null result is rejected.
 */
package io.garriren.sleepwatch.di.components.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.garriren.sleepwatch.network.SleepWatchAuth;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideAuthRetrofitFactory implements Factory<SleepWatchAuth> {
  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideAuthRetrofitFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public SleepWatchAuth get() {
    return provideAuthRetrofit(clientProvider.get());
  }

  /**
   * Only stores the provider; no client is requested until get() runs.
   */
  public static ApiModule_ProvideAuthRetrofitFactory create(Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideAuthRetrofitFactory(clientProvider);
  }

  public static SleepWatchAuth provideAuthRetrofit(OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideAuthRetrofit(client));
  }
}
