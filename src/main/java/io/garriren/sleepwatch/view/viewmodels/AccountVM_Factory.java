/*
 * Builds AccountVM view models from providers for the Context and a NetworkRepo. get resolves both
 * and delegates to newInstance, which calls the constructor with context first and repo second.
 * create wraps the providers without resolving them.
 */
package io.garriren.sleepwatch.view.viewmodels;

import android.content.Context;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.repos.NetworkRepo;

import javax.inject.Provider;

public final class AccountVM_Factory implements Factory<AccountVM> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  public AccountVM_Factory(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    this.contextProvider = contextProvider;
    this.networkRepoProvider = networkRepoProvider;
  }

  @Override
  public AccountVM get() {
    // Providers are read on every call, so every get returns a newly constructed AccountVM rather
    // than a cached one.
    return newInstance(contextProvider.get(), networkRepoProvider.get());
  }

  public static AccountVM_Factory create(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider) {
    return new AccountVM_Factory(contextProvider, networkRepoProvider);
  }

  public static AccountVM newInstance(Context context, NetworkRepo networkRepo) {
    return new AccountVM(context, networkRepo);
  }
}
