/*
 * Builds AudioRecordingManager objects from three providers, for the Android Context, the
 * NetworkRepoImpl and the RealmRepo. create wraps the given providers in a factory, get resolves
 * each provider and hands the values to newInstance, and newInstance makes the plain constructor
 * call. Code that already holds the three values can call newInstance directly and skip the
 * providers.
 */
package io.garriren.sleepwatch.model.manager;

import android.content.Context;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl;
import io.garriren.sleepwatch.di.components.repos.RealmRepo;

import javax.inject.Provider;

public final class AudioRecordingManager_Factory implements Factory<AudioRecordingManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkRepoImpl> networkProvider;

  private final Provider<RealmRepo> realmRepoProvider;

  public AudioRecordingManager_Factory(Provider<Context> contextProvider,
      Provider<NetworkRepoImpl> networkProvider, Provider<RealmRepo> realmRepoProvider) {
    this.contextProvider = contextProvider;
    this.networkProvider = networkProvider;
    this.realmRepoProvider = realmRepoProvider;
  }

  @Override
  public AudioRecordingManager get() {
    // Each call resolves all three providers again and constructs a new manager, so two get calls
    // never return the same manager object; the arguments follow the constructor's order: context,
    // network, realm repo.
    return newInstance(contextProvider.get(), networkProvider.get(), realmRepoProvider.get());
  }

  public static AudioRecordingManager_Factory create(Provider<Context> contextProvider,
      Provider<NetworkRepoImpl> networkProvider, Provider<RealmRepo> realmRepoProvider) {
    return new AudioRecordingManager_Factory(contextProvider, networkProvider, realmRepoProvider);
  }

  /**
   * Takes resolved values rather than providers, so changing the manager's constructor signature
   * means changing this method and get together.
   */
  public static AudioRecordingManager newInstance(Context context, NetworkRepoImpl network,
      RealmRepo realmRepo) {
    return new AudioRecordingManager(context, network, realmRepo);
  }
}
