/*
 * Builds SheetDetailVM objects from providers of RealmRepo, NetworkRepo and the
 * VMNonPareceableStore; get pulls one value from each in that order and newInstance hands them to
 * the SheetDetailVM constructor.
 */
package io.garriren.sleepwatch.view.viewmodels;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.modules.VMNonPareceableStore;
import io.garriren.sleepwatch.di.components.repos.NetworkRepo;
import io.garriren.sleepwatch.di.components.repos.RealmRepo;

import javax.inject.Provider;

public final class SheetDetailVM_Factory implements Factory<SheetDetailVM> {
  private final Provider<RealmRepo> realmProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  private final Provider<VMNonPareceableStore> storeProvider;

  public SheetDetailVM_Factory(Provider<RealmRepo> realmProvider,
      Provider<NetworkRepo> networkRepoProvider, Provider<VMNonPareceableStore> storeProvider) {
    this.realmProvider = realmProvider;
    this.networkRepoProvider = networkRepoProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * A new SheetDetailVM per call; a provider that throws stops the call before the constructor
   * runs.
   */
  @Override
  public SheetDetailVM get() {
    return newInstance(realmProvider.get(), networkRepoProvider.get(), storeProvider.get());
  }

  public static SheetDetailVM_Factory create(Provider<RealmRepo> realmProvider,
      Provider<NetworkRepo> networkRepoProvider, Provider<VMNonPareceableStore> storeProvider) {
    return new SheetDetailVM_Factory(realmProvider, networkRepoProvider, storeProvider);
  }

  /**
   * Lets callers that already hold the three dependencies skip the providers; arguments go
   * unchecked to the constructor.
   */
  public static SheetDetailVM newInstance(RealmRepo realm, NetworkRepo networkRepo,
      VMNonPareceableStore store) {
    return new SheetDetailVM(realm, networkRepo, store);
  }
}
