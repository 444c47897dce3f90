/*
 * Declares the method a component calls to fill FirebaseMessagingService's injected fields.
 */
package io.garriren.sleepwatch.services;

public interface FirebaseMessagingService_GeneratedInjector {
  void injectFirebaseMessagingService(FirebaseMessagingService firebaseMessagingService);
}
