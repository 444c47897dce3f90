/*
 * Creates a RealmRepoImpl from a Context taken from its provider on each get(). newInstance offers
 * the same construction to callers that already hold a Context.
 */
package io.garriren.sleepwatch.di.components.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealmRepoImpl_Factory implements Factory<RealmRepoImpl> {
  private final Provider<Context> contextProvider;

  public RealmRepoImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RealmRepoImpl get() {
    // No caching: every get() constructs a new RealmRepoImpl.
    return newInstance(contextProvider.get());
  }

  public static RealmRepoImpl_Factory create(Provider<Context> contextProvider) {
    return new RealmRepoImpl_Factory(contextProvider);
  }

  public static RealmRepoImpl newInstance(Context context) {
    return new RealmRepoImpl(context);
  }
}
