/*
 * Fills MainActivity's networkRepo, realmRepo and sleepSyncManager fields from three providers.
 * injectMembers fetches one value from each provider and hands it to a static setter that assigns
 * the field directly, so those fields must be visible within this package. The static setters also
 * let other code set a single field with a value it already holds.
 */
package io.garriren.sleepwatch;

import dagger.MembersInjector;

import io.garriren.sleepwatch.di.components.repos.NetworkRepo;
import io.garriren.sleepwatch.di.components.repos.RealmRepo;
import io.garriren.sleepwatch.network.SleepSyncManager;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<NetworkRepo> networkRepoProvider;

  private final Provider<RealmRepo> realmRepoProvider;

  private final Provider<SleepSyncManager> sleepSyncManagerProvider;

  public MainActivity_MembersInjector(Provider<NetworkRepo> networkRepoProvider,
      Provider<RealmRepo> realmRepoProvider,
      Provider<SleepSyncManager> sleepSyncManagerProvider) {
    this.networkRepoProvider = networkRepoProvider;
    this.realmRepoProvider = realmRepoProvider;
    this.sleepSyncManagerProvider = sleepSyncManagerProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<NetworkRepo> networkRepoProvider,
      Provider<RealmRepo> realmRepoProvider, Provider<SleepSyncManager> sleepSyncManagerProvider) {
    return new MainActivity_MembersInjector(networkRepoProvider, realmRepoProvider, sleepSyncManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in a fixed order: network repo, Realm repo, then sync manager. Each provider
    // is asked once per call, so if one throws, the later fields stay unset.
    injectNetworkRepo(instance, networkRepoProvider.get());
    injectRealmRepo(instance, realmRepoProvider.get());
    injectSleepSyncManager(instance, sleepSyncManagerProvider.get());
  }

  public static void injectNetworkRepo(MainActivity instance, NetworkRepo networkRepo) {
    instance.networkRepo = networkRepo;
  }

  public static void injectRealmRepo(MainActivity instance, RealmRepo realmRepo) {
    instance.realmRepo = realmRepo;
  }

  public static void injectSleepSyncManager(MainActivity instance,
      SleepSyncManager sleepSyncManager) {
    instance.sleepSyncManager = sleepSyncManager;
  }
}
