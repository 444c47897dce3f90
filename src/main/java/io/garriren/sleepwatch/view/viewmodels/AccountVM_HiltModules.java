/*
 * Registers AccountVM with two view model maps keyed by its class. BindsModule maps the class to
 * the AccountVM binding as a ViewModel, and KeyModule maps the same class to true in a boolean
 * map. Both holders have private constructors so they are never instantiated.
 */
package io.garriren.sleepwatch.view.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountVM_HiltModules {
  private AccountVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body; the ViewModel entry reuses AccountVM's own binding, which must therefore exist.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AccountVM.class)
    public abstract ViewModel binds(AccountVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AccountVM.class)
    public static boolean provide() {
      // The constant matters less than the entry it creates under AccountVM's class key.
      return true;
    }
  }
}
