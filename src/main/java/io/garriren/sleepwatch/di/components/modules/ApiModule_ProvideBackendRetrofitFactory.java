/*
 * Supplies the SleepWatchBackend binding. Each get() resolves an OkHttpClient and passes it to
 * ApiModule.INSTANCE.provideBackendRetrofit, whose result must not be null.
 */
package io.garriren.sleepwatch.di.components.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.garriren.sleepwatch.network.SleepWatchBackend;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideBackendRetrofitFactory implements Factory<SleepWatchBackend> {
  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideBackendRetrofitFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public SleepWatchBackend get() {
    return provideBackendRetrofit(clientProvider.get());
  }

  public static ApiModule_ProvideBackendRetrofitFactory create(
      Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideBackendRetrofitFactory(clientProvider);
  }

  /**
   * Can be called directly with a client, bypassing the provider; a null from the module method
   * raises NullPointerException.
   */
  public static SleepWatchBackend provideBackendRetrofit(OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideBackendRetrofit(client));
  }
}
