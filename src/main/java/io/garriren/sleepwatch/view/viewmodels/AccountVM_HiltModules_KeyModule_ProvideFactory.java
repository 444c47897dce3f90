/*
 * Exposes AccountVM's KeyModule value, always true, as a Factory of Boolean. create hands out a
 * single shared instance, and get boxes what provide returns after delegating to the module.
 */
package io.garriren.sleepwatch.view.viewmodels;

import dagger.internal.Factory;

public final class AccountVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountVM_HiltModules.KeyModule.provide();
  }

  /**
   * Holding INSTANCE in a nested class delays construction until create is first called; JVM class
   * initialization guarantees it is created once.
   */
  private static final class InstanceHolder {
    private static final AccountVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountVM_HiltModules_KeyModule_ProvideFactory();
  }
}
