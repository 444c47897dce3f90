/*
 * Fills FirebaseMessagingService's networkModule field with a NetworkRepo taken from a provider.
 * create stores the provider, injectMembers resolves it at the moment of injection, and
 * injectNetworkModule performs the assignment. The service must already exist before injectMembers
 * runs; nothing here constructs it.
 */
package io.garriren.sleepwatch.services;

import dagger.MembersInjector;

import io.garriren.sleepwatch.di.components.repos.NetworkRepo;

import javax.inject.Provider;

public final class FirebaseMessagingService_MembersInjector implements MembersInjector<FirebaseMessagingService> {
  private final Provider<NetworkRepo> networkModuleProvider;

  public FirebaseMessagingService_MembersInjector(Provider<NetworkRepo> networkModuleProvider) {
    this.networkModuleProvider = networkModuleProvider;
  }

  public static MembersInjector<FirebaseMessagingService> create(
      Provider<NetworkRepo> networkModuleProvider) {
    return new FirebaseMessagingService_MembersInjector(networkModuleProvider);
  }

  @Override
  public void injectMembers(FirebaseMessagingService instance) {
    // Resolving at injection time rather than in the constructor means each injected service gets
    // whatever the provider returns at that point.
    injectNetworkModule(instance, networkModuleProvider.get());
  }

  public static void injectNetworkModule(FirebaseMessagingService instance,
      NetworkRepo networkModule) {
    // A direct field write: the field must not be private for this class to compile, and any value
    // already in it is overwritten.
    instance.networkModule = networkModule;
  }
}
