/*
 * Wraps DebugVM's KeyModule value, always true, as a Factory of Boolean. create returns one shared
 * instance, and get boxes what provide returns after delegating to the module.
 */
package io.garriren.sleepwatch.view.viewmodels;

import dagger.internal.Factory;

public final class DebugVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DebugVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DebugVM_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built lazily when create first loads this holder class, and the JVM runs that
   * initialization only once.
   */
  private static final class InstanceHolder {
    private static final DebugVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new DebugVM_HiltModules_KeyModule_ProvideFactory();
  }
}
