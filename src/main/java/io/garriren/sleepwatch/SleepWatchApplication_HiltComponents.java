/*
 * Declares the Dagger component tree that Hilt uses for this app, rooted at SingletonC. Each
 * nested builder module binds a child component's Builder to Hilt's matching builder interface and
 * is installed in the parent, which is what links parent to child. The chain is SingletonC to
 * ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and ViewModelC, ActivityC to
 * FragmentC and ViewC, and FragmentC to ViewWithFragmentC. Each view model appears twice, with its
 * KeyModule in ActivityRetainedC and its BindsModule in ViewModelC, so the two lists have to be
 * kept in step.
 */
package io.garriren.sleepwatch;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import io.garriren.sleepwatch.di.components.modules.ApiModule;
import io.garriren.sleepwatch.di.components.modules.NetworkModule;
import io.garriren.sleepwatch.di.components.modules.RealmModule;
import io.garriren.sleepwatch.di.components.modules.SharedPreferencesModule;
import io.garriren.sleepwatch.services.FirebaseMessagingService_GeneratedInjector;
import io.garriren.sleepwatch.services.HealthForegroundService_GeneratedInjector;
import io.garriren.sleepwatch.view.viewmodels.AboutVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.AccountVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.BiometricsVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.DebugVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.HomePageVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.LifecycleTaggingVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.LiveTrackingVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.MainViewModel_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.MoreLoginVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.MoreRootVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.SettingsVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.SheetDetailVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.SheetEditVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.SurveyPageVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.TodayVM_HiltModules;
import io.garriren.sleepwatch.view.viewmodels.UpdatesVM_HiltModules;

import javax.inject.Singleton;

/**
 * Acts only as a namespace for the component and module declarations; the private constructor
 * stops it from being instantiated.
 */
public final class SleepWatchApplication_HiltComponents {
  private SleepWatchApplication_HiltComponents() {
  }

  /**
   * The innermost component, for views tied to a fragment. It has no modules of its own, so it
   * sees only what FragmentC and the components above it provide. FragmentC can build it because
   * ViewWithFragmentCBuilderModule is installed there.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-scoped component. It installs ViewWithFragmentCBuilderModule and exposes that builder
   * through ViewWithFragmentComponentBuilderEntryPoint. FragmentEntryPoint gives fragments access
   * to the default view model factories.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for views attached directly to an activity. It is reached through ViewCBuilderModule
   * in ActivityC.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds the view model bindings. Each BindsModule contributes one view model's provider, and
   * ViewModelFactoriesEntryPoint is how HiltViewModelFactory reads the collected providers when a
   * view model is requested. A view model missing here cannot be created by that factory even if
   * its KeyModule is present.
   */
  @Subcomponent(
      modules = {
          AboutVM_HiltModules.BindsModule.class,
          AccountVM_HiltModules.BindsModule.class,
          BiometricsVM_HiltModules.BindsModule.class,
          DebugVM_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomePageVM_HiltModules.BindsModule.class,
          LifecycleTaggingVM_HiltModules.BindsModule.class,
          LiveTrackingVM_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MoreLoginVM_HiltModules.BindsModule.class,
          MoreRootVM_HiltModules.BindsModule.class,
          SettingsVM_HiltModules.BindsModule.class,
          SheetDetailVM_HiltModules.BindsModule.class,
          SheetEditVM_HiltModules.BindsModule.class,
          SurveyPageVM_HiltModules.BindsModule.class,
          TodayVM_HiltModules.BindsModule.class,
          UpdatesVM_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-scoped component. It installs the builders for FragmentC and ViewC and exposes them
   * through their entry points. Implementing MainActivity_GeneratedInjector is what lets
   * MainActivity be field-injected from this component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
      MainActivity_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component that outlives activity recreation. It collects the view model KeyModules, supplies
   * SavedStateHandle and the retained lifecycle, and installs the builders for both ActivityC and
   * ViewModelC. Because of that, view models and activities are siblings below it.
   */
  @Subcomponent(
      modules = {
          AboutVM_HiltModules.KeyModule.class,
          AccountVM_HiltModules.KeyModule.class,
          BiometricsVM_HiltModules.KeyModule.class,
          DebugVM_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomePageVM_HiltModules.KeyModule.class,
          LifecycleTaggingVM_HiltModules.KeyModule.class,
          LiveTrackingVM_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MoreLoginVM_HiltModules.KeyModule.class,
          MoreRootVM_HiltModules.KeyModule.class,
          SettingsVM_HiltModules.KeyModule.class,
          SheetDetailVM_HiltModules.KeyModule.class,
          SheetEditVM_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          SurveyPageVM_HiltModules.KeyModule.class,
          TodayVM_HiltModules.KeyModule.class,
          UpdatesVM_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service component with no modules, so both services get only the bindings from SingletonC.
   * Each service's injector interface is mixed in here so it can be injected.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent,
      FirebaseMessagingService_GeneratedInjector, HealthForegroundService_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApiModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          RealmModule.class,
          SharedPreferencesModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      SleepWatchApplication_GeneratedInjector {
  }

  /**
   * Declaring ViewWithFragmentC as a subcomponent makes its Builder injectable in whichever
   * component installs this module, here FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * The same pattern repeats below: an alias from the concrete Builder to the Hilt builder type,
     * with no new instance logic.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC so activities can create fragment components.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC for views attached directly to an activity.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ViewModelC is a child of the retained component rather
   * than of an activity.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so an activity component can reach retained-scoped bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC; this is the only entry from the root into the activity branch.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, alongside the retained builder.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
