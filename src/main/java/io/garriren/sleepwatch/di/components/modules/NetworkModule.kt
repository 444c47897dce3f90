/*
 * Hilt binding that hands NetworkRepoImpl to any request for NetworkRepo. The @Singleton scope
 * keeps one instance for the application component.
 */
package io.garriren.sleepwatch.di.components.modules

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import io.garriren.sleepwatch.di.components.repos.NetworkRepo

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class NetworkModule {

    @Binds
    @Singleton
    abstract fun bindNetworkRepo(networkRepo: NetworkRepoImpl): NetworkRepo
}
