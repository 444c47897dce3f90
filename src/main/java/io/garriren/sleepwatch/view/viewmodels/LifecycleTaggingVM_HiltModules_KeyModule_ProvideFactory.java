/*
 * Supplies the always-true map value that KeyModule contributes for LifecycleTaggingVM, boxed to
 * Boolean by get.
 */
package io.garriren.sleepwatch.view.viewmodels;

import dagger.internal.Factory;

public final class LifecycleTaggingVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LifecycleTaggingVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LifecycleTaggingVM_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE once, when create first touches this holder class, so every create
   * call returns the same object.
   */
  private static final class InstanceHolder {
    private static final LifecycleTaggingVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new LifecycleTaggingVM_HiltModules_KeyModule_ProvideFactory();
  }
}
