/*
 * Declares the method a component calls to fill HealthForegroundService's injected fields.
 */
package io.garriren.sleepwatch.services;

public interface HealthForegroundService_GeneratedInjector {
  void injectHealthForegroundService(HealthForegroundService healthForegroundService);
}
