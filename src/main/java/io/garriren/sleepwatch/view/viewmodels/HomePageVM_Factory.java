/*
 * Builds HomePageVM view models from providers for the Context and a NetworkRepo. get resolves
 * both and passes them to newInstance, which calls the constructor with context first. create only
 * keeps the providers for later resolution.
 */
package io.garriren.sleepwatch.view.viewmodels;

import android.content.Context;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.repos.NetworkRepo;

import javax.inject.Provider;

public final class HomePageVM_Factory implements Factory<HomePageVM> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  public HomePageVM_Factory(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    this.contextProvider = contextProvider;
    this.networkRepoProvider = networkRepoProvider;
  }

  @Override
  public HomePageVM get() {
    // A new HomePageVM is constructed every time; keeping one instance per screen is up to the
    // code that calls get.
    return newInstance(contextProvider.get(), networkRepoProvider.get());
  }

  public static HomePageVM_Factory create(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    return new HomePageVM_Factory(contextProvider, networkRepoProvider);
  }

  public static HomePageVM newInstance(Context context, NetworkRepo networkRepo) {
    return new HomePageVM(context, networkRepo);
  }
}
