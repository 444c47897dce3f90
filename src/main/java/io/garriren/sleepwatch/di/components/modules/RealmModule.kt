/*
 * Hilt binding that supplies RealmRepoImpl wherever RealmRepo is injected. The @Singleton scope
 * means all consumers share a single instance.
 */
package io.garriren.sleepwatch.di.components.modules

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import io.garriren.sleepwatch.di.components.repos.RealmRepo

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RealmModule {

    @Binds
    @Singleton
    abstract fun bindRealmRepo(realmRepo: RealmRepoImpl): RealmRepo
}
