/*
 * Builds MainViewModel objects from providers of the UserSamplesMetricService, the
 * AppOpenInterventionHandler and NetworkRepo. The providers are stored when the factory is made;
 * get asks each one for a value in that order and passes the results to newInstance, which invokes
 * the MainViewModel constructor.
 */
package io.garriren.sleepwatch.view.viewmodels;

import dagger.internal.Factory;

import io.garriren.sleepwatch.AppOpenInterventionHandler;
import io.garriren.sleepwatch.di.components.repos.NetworkRepo;
import io.garriren.sleepwatch.util.UserSamplesMetricService;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<UserSamplesMetricService> userSamplesMetricServiceProvider;

  private final Provider<AppOpenInterventionHandler> appOpenInterventionHandlerProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  public MainViewModel_Factory(Provider<UserSamplesMetricService> userSamplesMetricServiceProvider,
      Provider<AppOpenInterventionHandler> appOpenInterventionHandlerProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    this.userSamplesMetricServiceProvider = userSamplesMetricServiceProvider;
    this.appOpenInterventionHandlerProvider = appOpenInterventionHandlerProvider;
    this.networkRepoProvider = networkRepoProvider;
  }

  /**
   * Each call yields a new MainViewModel; if a provider throws, the values fetched before it have
   * already been obtained and no view model is returned.
   */
  @Override
  public MainViewModel get() {
    return newInstance(userSamplesMetricServiceProvider.get(), appOpenInterventionHandlerProvider.get(), networkRepoProvider.get());
  }

  /**
   * A new factory per call; nothing is fetched from the providers until get.
   */
  public static MainViewModel_Factory create(
      Provider<UserSamplesMetricService> userSamplesMetricServiceProvider,
      Provider<AppOpenInterventionHandler> appOpenInterventionHandlerProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    return new MainViewModel_Factory(userSamplesMetricServiceProvider, appOpenInterventionHandlerProvider, networkRepoProvider);
  }

  public static MainViewModel newInstance(UserSamplesMetricService userSamplesMetricService,
      AppOpenInterventionHandler appOpenInterventionHandler, NetworkRepo networkRepo) {
    return new MainViewModel(userSamplesMetricService, appOpenInterventionHandler, networkRepo);
  }
}
