/*
 * Builds LifecycleTaggingVM objects from three injected dependency providers. The constructor or
 * create stores the providers; each get call pulls one value from every provider in turn and hands
 * them to newInstance, which calls the view model constructor directly.
 */
package io.garriren.sleepwatch.view.viewmodels;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.modules.VMNonPareceableStore;
import io.garriren.sleepwatch.di.components.repos.NetworkRepo;
import io.garriren.sleepwatch.di.components.repos.RealmRepo;

import javax.inject.Provider;

public final class LifecycleTaggingVM_Factory implements Factory<LifecycleTaggingVM> {
  /**
   * Held as a provider instead of a value so that each get call fetches the repository anew;
   * whether that yields a shared or a fresh object depends on how the binding is scoped.
   */
  private final Provider<RealmRepo> realmProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  private final Provider<VMNonPareceableStore> storeProvider;

  public LifecycleTaggingVM_Factory(Provider<RealmRepo> realmProvider,
      Provider<NetworkRepo> networkRepoProvider, Provider<VMNonPareceableStore> storeProvider) {
    this.realmProvider = realmProvider;
    this.networkRepoProvider = networkRepoProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public LifecycleTaggingVM get() {
    return newInstance(realmProvider.get(), networkRepoProvider.get(), storeProvider.get());
  }

  public static LifecycleTaggingVM_Factory create(Provider<RealmRepo> realmProvider,
      Provider<NetworkRepo> networkRepoProvider, Provider<VMNonPareceableStore> storeProvider) {
    return new LifecycleTaggingVM_Factory(realmProvider, networkRepoProvider, storeProvider);
  }

  public static LifecycleTaggingVM newInstance(RealmRepo realm, NetworkRepo networkRepo,
      VMNonPareceableStore store) {
    return new LifecycleTaggingVM(realm, networkRepo, store);
  }
}
