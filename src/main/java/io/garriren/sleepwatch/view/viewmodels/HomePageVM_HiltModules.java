/*
 * Registers HomePageVM with the view model multibindings. BindsModule maps its class to the
 * HomePageVM binding as a ViewModel, and KeyModule maps that class to true in a boolean map. Both
 * nested holders have private constructors and are not instantiated.
 */
package io.garriren.sleepwatch.view.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HomePageVM_HiltModules {
  private HomePageVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed: the map entry reuses HomePageVM's own binding, which must exist for this
     * to resolve.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HomePageVM.class)
    public abstract ViewModel binds(HomePageVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HomePageVM.class)
    public static boolean provide() {
      // The constant value is incidental; the entry under HomePageVM's class key is what this
      // contributes.
      return true;
    }
  }
}
