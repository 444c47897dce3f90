/*
 * Builds NetworkRepoImpl from nine dependencies: a Context, the encrypted preferences, the
 * RealmRepo, plain SharedPreferences and five API types from the network package. The constructor
 * or create() stores one Provider per dependency. get() resolves each provider and passes the
 * results to newInstance, which calls the NetworkRepoImpl constructor. Nothing is cached, so each
 * get() builds a new repository; whether its dependencies are shared depends on the providers'
 * scopes.
 */
package io.garriren.sleepwatch.di.components.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.repos.RealmRepo;
import io.garriren.sleepwatch.network.SleepWatchAuth;
import io.garriren.sleepwatch.network.SleepWatchBackend;
import io.garriren.sleepwatch.network.SleepWatchKPIMetrics;
import io.garriren.sleepwatch.network.SleepWatchSettings;
import io.garriren.sleepwatch.network.SleepWatchUpdatesFeed;
import io.garriren.sleepwatch.util.EncryptedSharedPref;

import javax.inject.Provider;

public final class NetworkRepoImpl_Factory implements Factory<NetworkRepoImpl> {
  /**
   * The fields mirror the constructor parameters one to one and in the same order as the
   * NetworkRepoImpl constructor arguments.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EncryptedSharedPref> encryptedSharedPrefProvider;

  private final Provider<SleepWatchAuth> authApiProvider;

  private final Provider<SleepWatchBackend> backendApiProvider;

  private final Provider<RealmRepo> realmRepoProvider;

  private final Provider<SleepWatchSettings> settingsApiProvider;

  private final Provider<SleepWatchKPIMetrics> kpiApiProvider;

  private final Provider<SleepWatchUpdatesFeed> updatesFeedApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Only stores the providers; no dependency is resolved until get().
   */
  public NetworkRepoImpl_Factory(
      Provider<Context> contextProvider,
      Provider<EncryptedSharedPref> encryptedSharedPrefProvider,
      Provider<SleepWatchAuth> authApiProvider,
      Provider<SleepWatchBackend> backendApiProvider,
      Provider<RealmRepo> realmRepoProvider,
      Provider<SleepWatchSettings> settingsApiProvider,
      Provider<SleepWatchKPIMetrics> kpiApiProvider,
      Provider<SleepWatchUpdatesFeed> updatesFeedApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.encryptedSharedPrefProvider = encryptedSharedPrefProvider;
    this.authApiProvider = authApiProvider;
    this.backendApiProvider = backendApiProvider;
    this.realmRepoProvider = realmRepoProvider;
    this.settingsApiProvider = settingsApiProvider;
    this.kpiApiProvider = kpiApiProvider;
    this.updatesFeedApiProvider = updatesFeedApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public NetworkRepoImpl get() {
    // Java evaluates the arguments left to right, so the providers run in parameter order, once
    // each per call. An exception from any of them stops construction before NetworkRepoImpl is
    // created.
    return newInstance(
        contextProvider.get(),
        encryptedSharedPrefProvider.get(),
        authApiProvider.get(),
        backendApiProvider.get(),
        realmRepoProvider.get(),
        settingsApiProvider.get(),
        kpiApiProvider.get(),
        updatesFeedApiProvider.get(),
        sharedPreferencesProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor, used to wire the factory into a
   * component.
   */
  public static NetworkRepoImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<EncryptedSharedPref> encryptedSharedPrefProvider,
      Provider<SleepWatchAuth> authApiProvider,
      Provider<SleepWatchBackend> backendApiProvider,
      Provider<RealmRepo> realmRepoProvider,
      Provider<SleepWatchSettings> settingsApiProvider,
      Provider<SleepWatchKPIMetrics> kpiApiProvider,
      Provider<SleepWatchUpdatesFeed> updatesFeedApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new NetworkRepoImpl_Factory(
        contextProvider,
        encryptedSharedPrefProvider,
        authApiProvider,
        backendApiProvider,
        realmRepoProvider,
        settingsApiProvider,
        kpiApiProvider,
        updatesFeedApiProvider,
        sharedPreferencesProvider);
  }

  /**
   * Takes already-resolved values, so code that holds the dependencies can build the repository
   * without any Provider. No null checks are made here.
   */
  public static NetworkRepoImpl newInstance(
      Context context,
      EncryptedSharedPref encryptedSharedPref,
      SleepWatchAuth authApi,
      SleepWatchBackend backendApi,
      RealmRepo realmRepo,
      SleepWatchSettings settingsApi,
      SleepWatchKPIMetrics kpiApi,
      SleepWatchUpdatesFeed updatesFeedApi,
      SharedPreferences sharedPreferences) {
    return new NetworkRepoImpl(
        context,
        encryptedSharedPref,
        authApi,
        backendApi,
        realmRepo,
        settingsApi,
        kpiApi,
        updatesFeedApi,
        sharedPreferences);
  }
}
