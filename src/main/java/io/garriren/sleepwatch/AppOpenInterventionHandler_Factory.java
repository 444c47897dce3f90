/*
 * Builds AppOpenInterventionHandler instances for Dagger. The factory holds two providers, and
 * each get call pulls a RealmRepo and a SharedPreferences from them and passes both to the
 * handler's constructor through newInstance. create and newInstance are static, so callers can
 * either wire up providers or build a handler directly from values they already have.
 */
package io.garriren.sleepwatch;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.repos.RealmRepo;

import javax.inject.Provider;

public final class AppOpenInterventionHandler_Factory implements Factory<AppOpenInterventionHandler> {
  private final Provider<RealmRepo> realmRepoProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppOpenInterventionHandler_Factory(Provider<RealmRepo> realmRepoProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.realmRepoProvider = realmRepoProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppOpenInterventionHandler get() {
    // A new handler is constructed on every call, and the provider values are passed in the
    // constructor's parameter order.
    return newInstance(realmRepoProvider.get(), sharedPreferencesProvider.get());
  }

  public static AppOpenInterventionHandler_Factory create(
      Provider<RealmRepo> realmRepoProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppOpenInterventionHandler_Factory(realmRepoProvider, sharedPreferencesProvider);
  }

  public static AppOpenInterventionHandler newInstance(RealmRepo realmRepo,
      SharedPreferences sharedPreferences) {
    return new AppOpenInterventionHandler(realmRepo, sharedPreferences);
  }
}
