/*
 * Shows a scrollable black list with one button per stored audio recording session, and reports
 * the tapped session to the caller. The page fetches every session from the repo's audio session
 * manager, keeps them in remembered state, and draws one row per session. Each row's button hands
 * its session to the same selection callback the page received. Nothing here acts on the selection
 * beyond that callback.
 */
package io.garriren.sleepwatch.view.pages.more.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry

@Composable
fun AudioRecordingSessionsDebugPage(
    realmRepo: RealmRepo,
    didSelectSession: (AudioRecordingSessionDbEntry) -> Unit
) {
    val audioSessionRealmManager = realmRepo.audioSessionRealmManager
    // Starts empty, so the first frame shows no rows. Assigning the loaded array in the effect
    // triggers recomposition with the real list.
    var soundEvents by remember { mutableStateOf<Array<AudioRecordingSessionDbEntry>>(arrayOf()) }
    // Keyed on Unit, so the query runs when the page enters composition and not on later
    // recompositions. Sessions stored while the page stays shown do not appear.
    LaunchedEffect(Unit) {
        soundEvents = audioSessionRealmManager.getAllAudioSessions()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows follow the order getAllAudioSessions returns. An empty array leaves just the black
        // background.
        soundEvents.forEach {
            AudioSessionDebugRow(it, didSelectSession)
        }
    }
}

@Composable
fun AudioSessionDebugRow(
    session: AudioRecordingSessionDbEntry,
    didSelectSession: (AudioRecordingSessionDbEntry) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole session object, not only its id, is passed to the callback.
        Button(onClick = {
            didSelectSession(session)
        }) {
            Text(
                text = "Session ${session.id}",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black),
                color = Color.White,
            )
        }
    }
}
