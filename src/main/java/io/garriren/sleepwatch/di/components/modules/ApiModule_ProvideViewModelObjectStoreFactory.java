/*
 * Supplies VMNonPareceableStore from ApiModule.INSTANCE.provideViewModelObjectStore, which takes
 * no inputs, so one stateless factory instance serves every caller.
 */
package io.garriren.sleepwatch.di.components.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideViewModelObjectStoreFactory
    implements Factory<VMNonPareceableStore> {
  @Override
  public VMNonPareceableStore get() {
    return provideViewModelObjectStore();
  }

  public static ApiModule_ProvideViewModelObjectStoreFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VMNonPareceableStore provideViewModelObjectStore() {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideViewModelObjectStore());
  }

  /**
   * The holder is initialized by the JVM on first access from create(), so the single instance is
   * built lazily.
   */
  private static final class InstanceHolder {
    private static final ApiModule_ProvideViewModelObjectStoreFactory INSTANCE = new ApiModule_ProvideViewModelObjectStoreFactory();
  }
}
