package io.garriren.sleepwatch.view.viewmodels;

import dagger.internal.Factory;

/**
 * Keeps no state, so a single instance is shared by every caller.
 */
public final class LiveTrackingVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LiveTrackingVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LiveTrackingVM_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built on the first create() call. JVM class initialization guarantees one instance
   * even with concurrent callers.
   */
  private static final class InstanceHolder {
    private static final LiveTrackingVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveTrackingVM_HiltModules_KeyModule_ProvideFactory();
  }
}
