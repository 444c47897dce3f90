/*
 * Handles a tap on an audio recording session: it logs the entry's forDate, stores the entry in
 * selectedSession, opens the debug_audio_session route and then closes the sheet.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import android.util.Log

import androidx.navigation.NavController

import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry

/**
 * Session selection handler for audio sessions.
 */
class AudioSessionSelected(
    private val navController: NavController,
    private val onCloseSheet: () -> Unit
) : (AudioRecordingSessionDbEntry) -> Unit {
    override fun invoke(it: AudioRecordingSessionDbEntry) {
        Log.i("Audio Recording", it.forDate)
        // This is set before navigating, so the value is already in place when the route opens.
        selectedSession = it
        navController.navigate("debug_audio_session")
        onCloseSheet()
    }
}
