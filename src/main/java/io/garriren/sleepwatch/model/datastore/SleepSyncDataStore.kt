/*
 * Stores sleep-sync status in a Preferences DataStore: a numeric progress estimate, three dates
 * kept as UTC day-only strings, and three boolean flags. Each getter reads one snapshot of the
 * stored preferences and returns null when its key has never been written. Each setter runs one
 * edit for its own key. Every instance uses the single process-wide DataStore from the Context
 * delegate, so a value written through one instance is seen by the others. Setters take a Date but
 * getters return a String, so callers must parse the returned day string themselves.
 */
package io.garriren.sleepwatch.model.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import io.garriren.sleepwatch.util.DateUtil
import java.util.Date
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * The top-level delegate keeps one DataStore per process for the "SleepSyncDataStore" file,
 * because DataStore does not allow two active instances over the same file.
 */
val Context.sleepSyncDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "SleepSyncDataStore"
)
class SleepSyncDataStore(context: Context){

    // Reading the shared delegate, rather than building a new DataStore here, keeps every instance
    // on the same file.
    private val dataStore: DataStore<Preferences> = context.sleepSyncDataStore


    // The key names are the stored identifiers, so renaming one leaves any value already saved
    // under the old name unread.
    val Current_Estimated_Progress = doublePreferencesKey("currentEstimatedProgress")
    val Earliest_Synced_Copy_Date = stringPreferencesKey("earliestSyncedCopyDate")
    val Earliest_Synced_Date = stringPreferencesKey("earliestSyncedDate")
    val Has_Synced_Copy_Dates = booleanPreferencesKey("hasSyncedCopyDates")
    val Last_Client_Synced_Date = stringPreferencesKey("lastClientSyncedDate")
    val Sleep_Sync_Activated = booleanPreferencesKey("sleepSyncActivated")
    val Sleep_Sync_Completed = booleanPreferencesKey("sleepSyncCompleted")


    suspend fun getCurrentEstimatedProgress(): Double?{
        // firstOrNull takes only the current snapshot and then stops collecting, so later changes
        // are not observed.
        return dataStore.data.map { preferences ->
            preferences[Current_Estimated_Progress]
        }.firstOrNull()
    }

    suspend fun setCurrentEstimatedProgress(estimatedProgress: Double){
        // edit applies the change atomically and suspends until it is persisted; if the write
        // fails, the exception reaches the caller.
        dataStore.edit { preferences ->
            preferences[Current_Estimated_Progress] = estimatedProgress
        }
    }

    suspend fun getEarliestSyncedCopyDate(): String?{
        return dataStore.data.map { preferences ->
            preferences[Earliest_Synced_Copy_Date]
        }.firstOrNull()
    }

    // Dates are stored as UTC day-only strings
    suspend fun setEarliestSyncedCopyDate(earliestSyncedCopyDate: Date){
        // The time of day is dropped, so two Dates on the same UTC day store the same string.
        dataStore.edit { preferences ->
            preferences[Earliest_Synced_Copy_Date] = DateUtil.UTC.dayOnlyString(earliestSyncedCopyDate)
        }
    }

    suspend fun getEarliestSyncedDate(): String?{
        return dataStore.data.map { preferences ->
            preferences[Earliest_Synced_Date]
        }.firstOrNull()
    }

    suspend fun setEarliestSyncedDate(earliestSyncedDate: Date){
        dataStore.edit { preferences ->
            preferences[Earliest_Synced_Date] = DateUtil.UTC.dayOnlyString(earliestSyncedDate)
        }
    }

    // Null means the flag was never set, which callers must tell apart from an explicit false.
    suspend fun hasSyncedCopyDates(): Boolean?{
        return dataStore.data.map { preferences ->
            preferences[Has_Synced_Copy_Dates]
        }.firstOrNull()
    }

    suspend fun setHasSyncedCopyDates(hasSyncedCopyDates: Boolean){
        dataStore.edit { preferences ->
            preferences[Has_Synced_Copy_Dates] = hasSyncedCopyDates
        }
    }

    suspend fun getLastClientSyncedDate(): String?{
        return dataStore.data.map { preferences ->
            preferences[Last_Client_Synced_Date]
        }.firstOrNull()
    }

    // Like the other date setters, this overwrites any stored value whether the new date is
    // earlier or later.
    suspend fun setLastClientSyncedDate(lastClientSyncedDate: Date){
        dataStore.edit { preferences ->
            preferences[Last_Client_Synced_Date] = DateUtil.UTC.dayOnlyString(lastClientSyncedDate)
        }
    }

    suspend fun isSleepSyncActivated(): Boolean?{
        return dataStore.data.map { preferences ->
            preferences[Sleep_Sync_Activated]
        }.firstOrNull()
    }

    suspend fun setSleepSyncActivated(sleepSyncActivated: Boolean){
        dataStore.edit { preferences ->
            preferences[Sleep_Sync_Activated] = sleepSyncActivated
        }
    }

    suspend fun isSleepSyncCompleted(): Boolean?{
        return dataStore.data.map { preferences ->
            preferences[Sleep_Sync_Completed]
        }.firstOrNull()
    }

    // The value is written to the completed flag, and the activated flag is left unchanged.
    suspend fun setSleepSyncCompleted(sleepSyncActivated: Boolean){
        dataStore.edit { preferences ->
            preferences[Sleep_Sync_Completed] = sleepSyncActivated
        }
    }
}
