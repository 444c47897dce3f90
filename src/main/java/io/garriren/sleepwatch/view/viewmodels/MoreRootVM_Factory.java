/*
 * Builds MoreRootVM objects from five injected providers: Context, RealmRepo, NetworkRepo, the
 * AudioRecordingManager and SharedPreferences. The factory keeps the providers; each get call
 * fetches one value from each, left to right in constructor order, and newInstance passes them
 * straight to the MoreRootVM constructor.
 */
package io.garriren.sleepwatch.view.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.repos.NetworkRepo;
import io.garriren.sleepwatch.di.components.repos.RealmRepo;
import io.garriren.sleepwatch.model.manager.AudioRecordingManager;

import javax.inject.Provider;

public final class MoreRootVM_Factory implements Factory<MoreRootVM> {
  /**
   * Kept as providers so values are fetched at get time, not when the factory is built; whether
   * repeated fetches share an object depends on the bindings' scope.
   */
  private final Provider<Context> contextProvider;

  private final Provider<RealmRepo> realmProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  private final Provider<AudioRecordingManager> audioRecordingManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MoreRootVM_Factory(Provider<Context> contextProvider, Provider<RealmRepo> realmProvider,
      Provider<NetworkRepo> networkRepoProvider,
      Provider<AudioRecordingManager> audioRecordingManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.realmProvider = realmProvider;
    this.networkRepoProvider = networkRepoProvider;
    this.audioRecordingManagerProvider = audioRecordingManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MoreRootVM get() {
    return newInstance(contextProvider.get(), realmProvider.get(), networkRepoProvider.get(), audioRecordingManagerProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Returns a new factory each call; the providers are only stored.
   */
  public static MoreRootVM_Factory create(Provider<Context> contextProvider,
      Provider<RealmRepo> realmProvider, Provider<NetworkRepo> networkRepoProvider,
      Provider<AudioRecordingManager> audioRecordingManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MoreRootVM_Factory(contextProvider, realmProvider, networkRepoProvider, audioRecordingManagerProvider, sharedPreferencesProvider);
  }

  /**
   * Usable without the providers when the five dependencies are already at hand; nothing is
   * validated before the constructor runs.
   */
  public static MoreRootVM newInstance(Context context, RealmRepo realm, NetworkRepo networkRepo,
      AudioRecordingManager audioRecordingManager, SharedPreferences sharedPreferences) {
    return new MoreRootVM(context, realm, networkRepo, audioRecordingManager, sharedPreferences);
  }
}
