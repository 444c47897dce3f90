/*
 * Builds SleepSyncManager objects from a Context provider and a NetworkRepo provider. get resolves
 * both and delegates to newInstance, which calls the two-argument constructor. This manager
 * depends on the NetworkRepo interface type rather than NetworkRepoImpl.
 */
package io.garriren.sleepwatch.network;

import android.content.Context;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.repos.NetworkRepo;

import javax.inject.Provider;

public final class SleepSyncManager_Factory implements Factory<SleepSyncManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  public SleepSyncManager_Factory(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    this.contextProvider = contextProvider;
    this.networkRepoProvider = networkRepoProvider;
  }

  @Override
  public SleepSyncManager get() {
    // Providers are resolved on each call, so every get yields a separate manager.
    return newInstance(contextProvider.get(), networkRepoProvider.get());
  }

  public static SleepSyncManager_Factory create(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    return new SleepSyncManager_Factory(contextProvider, networkRepoProvider);
  }

  public static SleepSyncManager newInstance(Context context, NetworkRepo networkRepo) {
    return new SleepSyncManager(context, networkRepo);
  }
}
