package io.garriren.sleepwatch.model.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The name is the file on disk, so renaming it abandons data already stored under the old name.
 */
val Context.soundMetricsSubmitDataStore: DataStore<Preferences> by preferencesDataStore(
    "SoundMetricsSubmitDataStore"
)
