/*
 * Registers LifecycleTaggingVM in two multibinding maps keyed by its class: KeyModule adds a
 * boolean entry that is always true, so only its key carries meaning, and BindsModule adds the
 * view model itself under that same key as a ViewModel.
 */
package io.garriren.sleepwatch.view.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LifecycleTaggingVM_HiltModules {
  private LifecycleTaggingVM_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LifecycleTaggingVM.class)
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
    @LazyClassKey(LifecycleTaggingVM.class)
    public abstract ViewModel binds(LifecycleTaggingVM vm);
  }
}
