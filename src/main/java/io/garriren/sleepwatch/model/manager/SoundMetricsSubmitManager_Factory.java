/*
 * Builds SoundMetricsSubmitManager objects from providers for the Context, the NetworkRepoImpl and
 * the RealmRepo. get resolves all three and passes them to newInstance, which calls the
 * constructor. create only stores the providers, so nothing is resolved until get is first called.
 * The shape matches the audio recording manager's factory, with the same three dependency types.
 */
package io.garriren.sleepwatch.model.manager;

import android.content.Context;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl;
import io.garriren.sleepwatch.di.components.repos.RealmRepo;

import javax.inject.Provider;

public final class SoundMetricsSubmitManager_Factory implements Factory<SoundMetricsSubmitManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkRepoImpl> networkProvider;

  private final Provider<RealmRepo> realmRepoProvider;

  public SoundMetricsSubmitManager_Factory(Provider<Context> contextProvider,
      Provider<NetworkRepoImpl> networkProvider, Provider<RealmRepo> realmRepoProvider) {
    this.contextProvider = contextProvider;
    this.networkProvider = networkProvider;
    this.realmRepoProvider = realmRepoProvider;
  }

  @Override
  public SoundMetricsSubmitManager get() {
    // Every call builds a fresh manager; any sharing of the context or repositories between
    // managers depends entirely on what the providers return.
    return newInstance(contextProvider.get(), networkProvider.get(), realmRepoProvider.get());
  }

  public static SoundMetricsSubmitManager_Factory create(Provider<Context> contextProvider,
      Provider<NetworkRepoImpl> networkProvider, Provider<RealmRepo> realmRepoProvider) {
    return new SoundMetricsSubmitManager_Factory(contextProvider, networkProvider, realmRepoProvider);
  }

  /**
   * Argument order is context, network, realm repo, the same order get uses when it resolves the
   * providers.
   */
  public static SoundMetricsSubmitManager newInstance(Context context, NetworkRepoImpl network,
      RealmRepo realmRepo) {
    return new SoundMetricsSubmitManager(context, network, realmRepo);
  }
}
