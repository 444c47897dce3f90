/*
 * Builds HealthDataViewModel objects from four providers: the Context, a RealmRepo, a NetworkRepo
 * and the Health Connect client. get resolves all four and passes them to newInstance, which calls
 * the constructor. Here the realm repo comes before the network repo, unlike the manager
 * factories, where the network dependency precedes it. create stores the providers in that same
 * order, so nothing is resolved until get runs.
 */
package io.garriren.sleepwatch.view.viewmodels;

import android.content.Context;

import androidx.health.connect.client.HealthConnectClient;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.repos.NetworkRepo;
import io.garriren.sleepwatch.di.components.repos.RealmRepo;

import javax.inject.Provider;

public final class HealthDataViewModel_Factory implements Factory<HealthDataViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<RealmRepo> realmRepoProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  /**
   * Supplies the androidx Health Connect client used to read health records; obtaining that client
   * is left to whatever binds this provider.
   */
  private final Provider<HealthConnectClient> healthConnectClientProvider;

  public HealthDataViewModel_Factory(Provider<Context> contextProvider,
      Provider<RealmRepo> realmRepoProvider, Provider<NetworkRepo> networkRepoProvider,
      Provider<HealthConnectClient> healthConnectClientProvider) {
    this.contextProvider = contextProvider;
    this.realmRepoProvider = realmRepoProvider;
    this.networkRepoProvider = networkRepoProvider;
    this.healthConnectClientProvider = healthConnectClientProvider;
  }

  @Override
  public HealthDataViewModel get() {
    // Resolves every provider on each call, so each get builds a new view model; argument order is
    // context, realm repo, network repo, health client, matching the constructor.
    return newInstance(contextProvider.get(), realmRepoProvider.get(), networkRepoProvider.get(), healthConnectClientProvider.get());
  }

  /**
   * Parameter order matters: the realm repo and network repo providers are of different types, so
   * swapping them fails to compile, but callers must still pass them in this order.
   */
  public static HealthDataViewModel_Factory create(Provider<Context> contextProvider,
      Provider<RealmRepo> realmRepoProvider, Provider<NetworkRepo> networkRepoProvider,
      Provider<HealthConnectClient> healthConnectClientProvider) {
    return new HealthDataViewModel_Factory(contextProvider, realmRepoProvider, networkRepoProvider, healthConnectClientProvider);
  }

  public static HealthDataViewModel newInstance(Context context, RealmRepo realmRepo,
      NetworkRepo networkRepo, HealthConnectClient healthConnectClient) {
    return new HealthDataViewModel(context, realmRepo, networkRepo, healthConnectClient);
  }
}
