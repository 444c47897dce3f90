/*
 * Builds DebugVM view models from three providers: the Context, a NetworkRepo and
 * SharedPreferences. create stores the providers, get resolves them on each call, and newInstance
 * runs the constructor with context, repo and preferences in that order. Unlike the other view
 * model factories in this package, this one also supplies a SharedPreferences instance.
 */
package io.garriren.sleepwatch.view.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.repos.NetworkRepo;

import javax.inject.Provider;

public final class DebugVM_Factory implements Factory<DebugVM> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DebugVM_Factory(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.networkRepoProvider = networkRepoProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DebugVM get() {
    // All three providers are read per call, so every DebugVM is a new object, even though the
    // preferences it wraps may be shared between them.
    return newInstance(contextProvider.get(), networkRepoProvider.get(), sharedPreferencesProvider.get());
  }

  public static DebugVM_Factory create(Provider<Context> contextProvider,
      Provider<NetworkRepo> networkRepoProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DebugVM_Factory(contextProvider, networkRepoProvider, sharedPreferencesProvider);
  }

  /**
   * Takes already resolved values; changing DebugVM's constructor requires matching changes here
   * and in get.
   */
  public static DebugVM newInstance(Context context, NetworkRepo networkRepo,
      SharedPreferences sharedPreferences) {
    return new DebugVM(context, networkRepo, sharedPreferences);
  }
}
