/*
 * Persists the audio recording session count and the main session start time in their own
 * Preferences DataStore. Each getter reads one snapshot of the stored preferences, and a missing
 * key becomes 0 for the count and null for the start time. Each setter writes a single key inside
 * an atomic edit. Start times go through epoch seconds at UTC, so fractions of a second are lost.
 */
package io.garriren.sleepwatch.model.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * The preferencesDataStore delegate keeps one DataStore per process for this file name, so every
 * AudioRecordingDataStore instance reads and writes the same data.
 */
val Context.audioRecordingDataStore: DataStore<Preferences> by preferencesDataStore(name = "AudioRecordingDataStore")

class AudioRecordingDataStore(context: Context) {

    private val dataStore = context.audioRecordingDataStore

    // Key to the number of audio recording sessions
    private val Audio_Recording_Session_Count = intPreferencesKey("audioRecordingSessionCount")

    // Get the audio recording session count, 0 if none is stored
    suspend fun getAudioRecordingSessionCount(): Int {
        // firstOrNull reads only the current snapshot instead of collecting later updates; an
        // absent key or an empty flow both give 0.
        return dataStore.data.map { preferences ->
            preferences[Audio_Recording_Session_Count]
        }.firstOrNull() ?: 0
    }

    // Set the audio recording session count
    suspend fun setAudioRecordingSessionCount(count: Int) {
        dataStore.edit { preferences ->
            preferences[Audio_Recording_Session_Count] = count
        }
    }

    // Stored as epoch seconds in UTC
    private val Audio_Recording_Session_Main_Start = longPreferencesKey("audioRecordingSessionMainStart")

    suspend fun getAudioRecordingSessionMainStart(): LocalDateTime? {
        return dataStore.data.map { preferences ->
            preferences[Audio_Recording_Session_Main_Start]
        }.firstOrNull()?.let {
            // The nanosecond argument is 0, so a start stored at 23:15:42.7 reads back as
            // 23:15:42.
            LocalDateTime.ofEpochSecond(it, 0, ZoneOffset.UTC)
        }
    }

    // toEpochSecond treats the LocalDateTime as UTC, which matches the read side; if the
    // conversions differed, stored times would shift by the offset.
    suspend fun setAudioRecordingSessionMainStart(dateTime: LocalDateTime) {
        dataStore.edit { preferences ->
            preferences[Audio_Recording_Session_Main_Start] = dateTime.toEpochSecond(ZoneOffset.UTC)
        }
    }
}
