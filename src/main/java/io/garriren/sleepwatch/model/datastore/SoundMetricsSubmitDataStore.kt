/*
 * Keeps a persisted set of date strings as a queue of pending sound metric submissions. Dates are
 * added and removed inside atomic read-modify-write edits, so overlapping calls do not drop each
 * other's changes. Reads return one snapshot.
 */
package io.garriren.sleepwatch.model.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

val Context.soundMetricsSubmitDataStore: DataStore<Preferences> by preferencesDataStore(
    "SoundMetricsSubmitDataStore"
)

class SoundMetricsSubmitDataStore(context: Context) {
    private val dataStore = context.soundMetricsSubmitDataStore

    private val Sound_Metrics_Submit_Date = stringSetPreferencesKey("soundMetricsSubmitDate")

    // Returns null only if nothing was ever stored under the key.
    suspend fun getDateQueue(): Set<String>? = dataStore.data.map { it[Sound_Metrics_Submit_Date]}.firstOrNull()

    suspend fun setDateToQueue(forDate: String){
        dataStore.edit {
            // Uses set semantics, so adding a date that is already queued changes nothing, and no
            // order is kept.
            it[Sound_Metrics_Submit_Date] = it[Sound_Metrics_Submit_Date].orEmpty() + forDate
        }
    }

    suspend fun removeDateFromQueue(forDate: String){
        dataStore.edit {
            // Removing an absent date changes nothing; removing the last date stores an empty set,
            // not null.
            it[Sound_Metrics_Submit_Date] = it[Sound_Metrics_Submit_Date].orEmpty() - forDate
        }
    }
}
