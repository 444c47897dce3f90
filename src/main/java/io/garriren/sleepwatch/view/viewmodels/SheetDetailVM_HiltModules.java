/*
 * Registers SheetDetailVM under its class key twice: KeyModule contributes a boolean that is
 * always true, so the key alone is informative, and BindsModule contributes the injected
 * SheetDetailVM as a ViewModel.
 */
package io.garriren.sleepwatch.view.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SheetDetailVM_HiltModules {
  private SheetDetailVM_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SheetDetailVM.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SheetDetailVM.class)
    public abstract ViewModel binds(SheetDetailVM vm);
  }
}
