/*
 * Declares the hook through which a component injects MainActivity's members.
 */
package io.garriren.sleepwatch;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
