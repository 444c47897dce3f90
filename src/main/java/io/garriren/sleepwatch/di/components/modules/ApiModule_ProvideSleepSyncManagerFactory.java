/*
 * Binds the SyncManagerInterface to the SleepSyncManager implementation. get() resolves the
 * concrete manager from its provider and passes it through
 * ApiModule.INSTANCE.provideSleepSyncManager, whose result is null-checked.
 */
package io.garriren.sleepwatch.di.components.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.garriren.sleepwatch.network.SleepSyncManager;
import io.garriren.sleepwatch.network.SyncManagerInterface;

import javax.inject.Provider;

public final class ApiModule_ProvideSleepSyncManagerFactory
    implements Factory<SyncManagerInterface> {
  private final Provider<SleepSyncManager> sleepSyncManagerProvider;

  public ApiModule_ProvideSleepSyncManagerFactory(
      Provider<SleepSyncManager> sleepSyncManagerProvider) {
    this.sleepSyncManagerProvider = sleepSyncManagerProvider;
  }

  @Override
  public SyncManagerInterface get() {
    // The implementation is fetched anew on each call, so sharing one manager relies on the scope
    // of the provider passed in.
    return provideSleepSyncManager(sleepSyncManagerProvider.get());
  }

  public static ApiModule_ProvideSleepSyncManagerFactory create(
      Provider<SleepSyncManager> sleepSyncManagerProvider) {
    return new ApiModule_ProvideSleepSyncManagerFactory(sleepSyncManagerProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static SyncManagerInterface provideSleepSyncManager(SleepSyncManager sleepSyncManager) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideSleepSyncManager(sleepSyncManager));
  }
}
