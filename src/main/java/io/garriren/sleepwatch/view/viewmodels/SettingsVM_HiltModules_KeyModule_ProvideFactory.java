/*
 * Returns the constant true from SettingsVM's KeyModule; get boxes the value and create hands back
 * one shared factory.
 */
package io.garriren.sleepwatch.view.viewmodels;

import dagger.internal.Factory;

public final class SettingsVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SettingsVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SettingsVM_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this class on first use, so INSTANCE exists only once.
   */
  private static final class InstanceHolder {
    private static final SettingsVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingsVM_HiltModules_KeyModule_ProvideFactory();
  }
}
