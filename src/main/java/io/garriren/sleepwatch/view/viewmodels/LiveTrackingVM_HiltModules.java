package io.garriren.sleepwatch.view.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Only holds the two modules that register LiveTrackingVM. The private constructor prevents
 * instances.
 */
public final class LiveTrackingVM_HiltModules {
  private LiveTrackingVM_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The map key, not the true value, marks LiveTrackingVM as buildable by Hilt's view model
     * factory.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LiveTrackingVM.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Its class key must match KeyModule's. LazyClassKey keys by class name, which avoids loading
     * the class early.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LiveTrackingVM.class)
    public abstract ViewModel binds(LiveTrackingVM vm);
  }
}
