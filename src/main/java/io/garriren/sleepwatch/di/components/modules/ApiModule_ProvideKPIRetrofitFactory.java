/*
 * Supplies the SleepWatchKPIMetrics binding. Each get() resolves an OkHttpClient and passes it to
 * ApiModule.INSTANCE.provideKPIRetrofit, and a null result is rejected.
 */
package io.garriren.sleepwatch.di.components.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.garriren.sleepwatch.network.SleepWatchKPIMetrics;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideKPIRetrofitFactory implements Factory<SleepWatchKPIMetrics> {
  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideKPIRetrofitFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public SleepWatchKPIMetrics get() {
    return provideKPIRetrofit(clientProvider.get());
  }

  public static ApiModule_ProvideKPIRetrofitFactory create(Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideKPIRetrofitFactory(clientProvider);
  }

  /**
   * Can be used without a provider when a client is already at hand; a null from the module method
   * throws NullPointerException.
   */
  public static SleepWatchKPIMetrics provideKPIRetrofit(OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideKPIRetrofit(client));
  }
}
