/*
 * Registers AboutVM with the view model multibindings through two nested modules. BindsModule puts
 * AboutVM into a map of ViewModel bindings keyed by its class, and KeyModule puts true into a map
 * of booleans under the same key. The private constructors keep these holders from being
 * instantiated.
 */
package io.garriren.sleepwatch.view.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AboutVM_HiltModules {
  private AboutVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * An abstract binding with no body: the map entry reuses the existing AboutVM binding under
     * the ViewModel type, so AboutVM must itself be injectable.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AboutVM.class)
    public abstract ViewModel binds(AboutVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant; the map entry is what counts, marking AboutVM's class as a key present
     * in the boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AboutVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
