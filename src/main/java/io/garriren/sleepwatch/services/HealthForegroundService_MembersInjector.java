/*
 * Injects a NetworkRepo into an existing HealthForegroundService through its networkRepo field.
 * The provider is kept from construction and resolved only when injectMembers runs, which then
 * hands the value to the static injectNetworkRepo. Callers holding a repo can use that static
 * method directly.
 */
package io.garriren.sleepwatch.services;

import dagger.MembersInjector;

import io.garriren.sleepwatch.di.components.repos.NetworkRepo;

import javax.inject.Provider;

public final class HealthForegroundService_MembersInjector implements MembersInjector<HealthForegroundService> {
  private final Provider<NetworkRepo> networkRepoProvider;

  public HealthForegroundService_MembersInjector(Provider<NetworkRepo> networkRepoProvider) {
    this.networkRepoProvider = networkRepoProvider;
  }

  public static MembersInjector<HealthForegroundService> create(
      Provider<NetworkRepo> networkRepoProvider) {
    return new HealthForegroundService_MembersInjector(networkRepoProvider);
  }

  @Override
  public void injectMembers(HealthForegroundService instance) {
    injectNetworkRepo(instance, networkRepoProvider.get());
  }

  public static void injectNetworkRepo(HealthForegroundService instance,
      NetworkRepo networkRepo) {
    // The field is assigned directly, so it must stay non-private; a previous value is replaced
    // without checks.
    instance.networkRepo = networkRepo;
  }
}
