/*
 * Builds AboutVM view models from a Context provider and a NetworkRepo provider. get resolves both
 * and calls newInstance, which runs the two-argument constructor. create only stores the
 * providers, so resolution waits until a view model is actually requested.
 */
package io.garriren.sleepwatch.view.viewmodels;

import android.content.Context;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.repos.NetworkRepo;

import javax.inject.Provider;

public final class AboutVM_Factory implements Factory<AboutVM> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  public AboutVM_Factory(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    this.contextProvider = contextProvider;
    this.networkRepoProvider = networkRepoProvider;
  }

  @Override
  public AboutVM get() {
    // Each call produces a separate AboutVM, so keeping one instance per screen is up to the code
    // that calls get.
    return newInstance(contextProvider.get(), networkRepoProvider.get());
  }

  public static AboutVM_Factory create(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    return new AboutVM_Factory(contextProvider, networkRepoProvider);
  }

  public static AboutVM newInstance(Context context, NetworkRepo networkRepo) {
    return new AboutVM(context, networkRepo);
  }
}
