/*
 * Builds MoreLoginVM objects: get draws an Android Context and NetworkRepo from the stored
 * providers, in that order, and passes them to newInstance, which calls the constructor.
 */
package io.garriren.sleepwatch.view.viewmodels;

import android.content.Context;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.repos.NetworkRepo;

import javax.inject.Provider;

public final class MoreLoginVM_Factory implements Factory<MoreLoginVM> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  public MoreLoginVM_Factory(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    this.contextProvider = contextProvider;
    this.networkRepoProvider = networkRepoProvider;
  }

  @Override
  public MoreLoginVM get() {
    return newInstance(contextProvider.get(), networkRepoProvider.get());
  }

  public static MoreLoginVM_Factory create(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    return new MoreLoginVM_Factory(contextProvider, networkRepoProvider);
  }

  /**
   * Bypasses the providers entirely, so callers holding both dependencies can construct a
   * MoreLoginVM directly; no argument is checked here.
   */
  public static MoreLoginVM newInstance(Context context, NetworkRepo networkRepo) {
    return new MoreLoginVM(context, networkRepo);
  }
}
