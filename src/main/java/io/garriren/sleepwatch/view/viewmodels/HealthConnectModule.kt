package io.garriren.sleepwatch.view.viewmodels

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * The Health Connect client for HealthDataViewModel, got the way the app gets it elsewhere.
 */
@Module
@InstallIn(SingletonComponent::class)
object HealthConnectModule {
    @Provides
    fun provideHealthConnectClient(@ApplicationContext context: Context): HealthConnectClient =
        HealthConnectClient.getOrCreate(context)
}
