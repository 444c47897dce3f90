/*
 * Declares the hook through which a component injects SleepWatchApplication's members.
 */
package io.garriren.sleepwatch;

public interface SleepWatchApplication_GeneratedInjector {
  void injectSleepWatchApplication(SleepWatchApplication sleepWatchApplication);
}
