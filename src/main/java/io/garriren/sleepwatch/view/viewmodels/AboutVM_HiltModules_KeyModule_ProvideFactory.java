/*
 * Supplies the constant true from AboutVM's KeyModule as a Factory of Boolean. create returns one
 * shared instance, and get boxes the result of provide, which delegates to the module.
 */
package io.garriren.sleepwatch.view.viewmodels;

import dagger.internal.Factory;

public final class AboutVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AboutVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AboutVM_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built when create first touches this class, and the JVM's class
   * initialization makes that happen only once.
   */
  private static final class InstanceHolder {
    private static final AboutVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new AboutVM_HiltModules_KeyModule_ProvideFactory();
  }
}
