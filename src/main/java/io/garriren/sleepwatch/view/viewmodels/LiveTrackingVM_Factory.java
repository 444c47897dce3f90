/*
 * Builds LiveTrackingVM objects from six injected providers: an Android Context, RealmRepo,
 * NetworkRepo, the VMNonPareceableStore, the AudioRecordingManager and SharedPreferences. The
 * providers are stored at construction; each get call asks every provider for a value, in
 * constructor-argument order, and passes the results to newInstance, which calls the
 * LiveTrackingVM constructor directly. Callers that already hold the dependencies can call
 * newInstance themselves and skip the providers.
 */
package io.garriren.sleepwatch.view.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import io.garriren.sleepwatch.di.components.modules.VMNonPareceableStore;
import io.garriren.sleepwatch.di.components.repos.NetworkRepo;
import io.garriren.sleepwatch.di.components.repos.RealmRepo;
import io.garriren.sleepwatch.model.manager.AudioRecordingManager;

import javax.inject.Provider;

public final class LiveTrackingVM_Factory implements Factory<LiveTrackingVM> {
  /**
   * Providers rather than values, so each get call fetches the dependencies at that moment; a
   * provider that throws aborts the get call before any view model is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<RealmRepo> realmProvider;

  private final Provider<NetworkRepo> networkRepoProvider;

  private final Provider<VMNonPareceableStore> vmStoreProvider;

  private final Provider<AudioRecordingManager> audioRecordingManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LiveTrackingVM_Factory(Provider<Context> contextProvider,
      Provider<RealmRepo> realmProvider, Provider<NetworkRepo> networkRepoProvider,
      Provider<VMNonPareceableStore> vmStoreProvider,
      Provider<AudioRecordingManager> audioRecordingManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.realmProvider = realmProvider;
    this.networkRepoProvider = networkRepoProvider;
    this.vmStoreProvider = vmStoreProvider;
    this.audioRecordingManagerProvider = audioRecordingManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LiveTrackingVM get() {
    return newInstance(contextProvider.get(), realmProvider.get(), networkRepoProvider.get(), vmStoreProvider.get(), audioRecordingManagerProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Returns a fresh factory on every call; the providers are kept, not invoked, until get runs.
   */
  public static LiveTrackingVM_Factory create(Provider<Context> contextProvider,
      Provider<RealmRepo> realmProvider, Provider<NetworkRepo> networkRepoProvider,
      Provider<VMNonPareceableStore> vmStoreProvider,
      Provider<AudioRecordingManager> audioRecordingManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LiveTrackingVM_Factory(contextProvider, realmProvider, networkRepoProvider, vmStoreProvider, audioRecordingManagerProvider, sharedPreferencesProvider);
  }

  /**
   * No null checks happen here; whatever each argument holds goes straight to the constructor.
   */
  public static LiveTrackingVM newInstance(Context context, RealmRepo realm,
      NetworkRepo networkRepo, VMNonPareceableStore vmStore,
      AudioRecordingManager audioRecordingManager, SharedPreferences sharedPreferences) {
    return new LiveTrackingVM(context, realm, networkRepo, vmStore, audioRecordingManager, sharedPreferences);
  }
}
