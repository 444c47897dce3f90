/*
 * Registers BiometricsVM with the view model multibindings. BindsModule maps its class to the
 * BiometricsVM binding as a ViewModel, while KeyModule maps the same class to true in a boolean
 * map. The nested holders have private constructors and are never instantiated.
 */
package io.garriren.sleepwatch.view.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BiometricsVM_HiltModules {
  private BiometricsVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method needs no body: the map entry reuses the BiometricsVM binding, which must
     * exist elsewhere.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BiometricsVM.class)
    public abstract ViewModel binds(BiometricsVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned true is a marker; what matters is the entry keyed by BiometricsVM's class.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BiometricsVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
