/*
 * Provides one app-wide SharedPreferences instance through Hilt. The singleton component creates
 * it once from the application context and gives the same object to every injection point.
 */
package io.garriren.sleepwatch.di.components.modules

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object SharedPreferencesModule {

    /**
     * The same "MyPreferences" file that util/SharedPreferencesManager reads and writes.
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
    }
}
