/*
 * Supplies HomePageVM's KeyModule value, always true, through the Factory of Boolean interface.
 * create returns one shared instance, and get boxes the primitive that provide gets from the
 * module.
 */
package io.garriren.sleepwatch.view.viewmodels;

import dagger.internal.Factory;

public final class HomePageVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HomePageVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomePageVM_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building INSTANCE until create first runs, and JVM class
   * initialization guarantees it happens once, even across threads.
   */
  private static final class InstanceHolder {
    private static final HomePageVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomePageVM_HiltModules_KeyModule_ProvideFactory();
  }
}
