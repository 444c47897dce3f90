/*
 * Supplies the SleepWatchUpdatesFeed binding. Each get() resolves an OkHttpClient and hands it to
 * ApiModule.INSTANCE.provideUpdatesFeedBackendRetrofit, and a null result is rejected.
 */
package io.garriren.sleepwatch.di.components.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.garriren.sleepwatch.network.SleepWatchUpdatesFeed;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideUpdatesFeedBackendRetrofitFactory
    implements Factory<SleepWatchUpdatesFeed> {
  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideUpdatesFeedBackendRetrofitFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public SleepWatchUpdatesFeed get() {
    return provideUpdatesFeedBackendRetrofit(clientProvider.get());
  }

  /**
   * Only wraps the provider; the client is not requested until get() is called.
   */
  public static ApiModule_ProvideUpdatesFeedBackendRetrofitFactory create(
      Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideUpdatesFeedBackendRetrofitFactory(clientProvider);
  }

  public static SleepWatchUpdatesFeed provideUpdatesFeedBackendRetrofit(OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideUpdatesFeedBackendRetrofit(client));
  }
}
