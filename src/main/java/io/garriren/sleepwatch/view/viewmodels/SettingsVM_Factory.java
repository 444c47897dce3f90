/*
 * Builds SettingsVM objects from providers of a Context, NetworkRepo and the VMNonPareceableStore.
 * get fetches one value from each provider in that order and passes them to newInstance, which
 * calls the SettingsVM constructor directly.
 */
package io.garriren.sleepwatch.view.viewmodels;

import android.content.Context;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.modules.VMNonPareceableStore;
import io.garriren.sleepwatch.di.components.repos.NetworkRepo;

import javax.inject.Provider;

public final class SettingsVM_Factory implements Factory<SettingsVM> {
  /**
   * Providers are invoked anew on every get call, so each SettingsVM receives whatever the
   * bindings yield at that moment.
   */
  private final Provider<Context> contextProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  private final Provider<VMNonPareceableStore> vmStoreProvider;

  public SettingsVM_Factory(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider, Provider<VMNonPareceableStore> vmStoreProvider) {
    this.contextProvider = contextProvider;
    this.networkRepoProvider = networkRepoProvider;
    this.vmStoreProvider = vmStoreProvider;
  }

  @Override
  public SettingsVM get() {
    return newInstance(contextProvider.get(), networkRepoProvider.get(), vmStoreProvider.get());
  }

  /**
   * Creates a new factory each time; no provider is called yet.
   */
  public static SettingsVM_Factory create(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider, Provider<VMNonPareceableStore> vmStoreProvider) {
    return new SettingsVM_Factory(contextProvider, networkRepoProvider, vmStoreProvider);
  }

  public static SettingsVM newInstance(Context context, NetworkRepo networkRepo,
      VMNonPareceableStore vmStore) {
    return new SettingsVM(context, networkRepo, vmStore);
  }
}
