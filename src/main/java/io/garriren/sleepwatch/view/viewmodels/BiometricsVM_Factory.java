/*
 * Builds BiometricsVM view models from a Context provider and a NetworkRepo provider. get resolves
 * both and passes them to newInstance, which runs the two-argument constructor. create stores the
 * providers so they are resolved only when a view model is requested.
 */
package io.garriren.sleepwatch.view.viewmodels;

import android.content.Context;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.repos.NetworkRepo;

import javax.inject.Provider;

public final class BiometricsVM_Factory implements Factory<BiometricsVM> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  public BiometricsVM_Factory(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    this.contextProvider = contextProvider;
    this.networkRepoProvider = networkRepoProvider;
  }

  @Override
  public BiometricsVM get() {
    // Each call builds a separate BiometricsVM; the two providers are resolved afresh every time,
    // in constructor order.
    return newInstance(contextProvider.get(), networkRepoProvider.get());
  }

  public static BiometricsVM_Factory create(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    return new BiometricsVM_Factory(contextProvider, networkRepoProvider);
  }

  public static BiometricsVM newInstance(Context context, NetworkRepo networkRepo) {
    return new BiometricsVM(context, networkRepo);
  }
}
