/*
 * Declares a preferences store on Context, backed by the file SleepSyncDataStore and created
 * lazily on first access.
 */
package io.garriren.sleepwatch.model.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

val Context.sleepSyncDataStore: DataStore<Preferences> by preferencesDataStore("SleepSyncDataStore")
