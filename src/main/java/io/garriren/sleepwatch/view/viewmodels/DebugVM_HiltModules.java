/*
 * Registers DebugVM with two maps keyed by its class. BindsModule contributes the DebugVM binding
 * as a ViewModel, and KeyModule contributes true to a boolean map. Private constructors keep the
 * holder classes from being instantiated.
 */
package io.garriren.sleepwatch.view.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DebugVM_HiltModules {
  private DebugVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Bodiless binding: it re-exposes DebugVM's own binding under the ViewModel type rather than
     * creating one.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DebugVM.class)
    public abstract ViewModel binds(DebugVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DebugVM.class)
    public static boolean provide() {
      // Only the map entry under DebugVM's class key matters; the value is constant.
      return true;
    }
  }
}
