/*
 * Shows a playback bar with previous, play-all/pause and next buttons above a scrollable list of
 * rows, one per audio segment. One AudioSessionPlayerViewModel drives every control, and it is
 * built from the segment list, a composition-scoped coroutine scope and the list's scroll state.
 * Button and row callbacks go to the model. The UI reads back the model's playing flags and
 * progress, and each row writes its laid-out vertical position into the model. Playback is stopped
 * when the model is replaced or the player leaves composition.
 */
package io.garriren.sleepwatch.view.components.audioPlayer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.view.components.bounceClick

@Composable
fun AudioSessionPlayer(audioSegments: List<AudioSessionPlayerData>) {
    // The model and the list column's verticalScroll share this one scroll state, so any scrolling
    // the model does moves the visible list.
    val state = rememberScrollState()
    // Compose cancels this scope when the player leaves composition, so coroutines the model
    // launches on it end then.
    val coroutineScope = rememberCoroutineScope()
    // Keyed only on audioSegments, so the model and its playback state survive recomposition. A
    // list that is not equal to the previous one builds a new model, and the old one is stopped by
    // the dispose effect.
    val model = remember(audioSegments) { AudioSessionPlayerViewModel(coroutineScope, audioSegments, state) }
    // Keyed on the model, so the effect is not restarted on recomposition; playback
    // stops when the model is replaced or the player leaves composition.
    DisposableEffect(key1 = model) {
        onDispose { model.stop() }
    }

    DisposableEffect(key1 = model) {
        onDispose { model.stop() }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(start = 40.dp, top = 12.dp, end = 40.dp, bottom = 23.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Skips back through the model. The 40 by 32 icon is drawn inside a 32-wide, 40-tall
            // button with no content padding.
            Button(onClick = {
                model.playPrevious()
            }, modifier = Modifier
                .height(40.dp)
                .width(32.dp)
                .bounceClick(),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent
                ),
                contentPadding = PaddingValues()) {
                Icon(
                    painterResource(R.drawable.btn_playback_backward),
                    "Backward",
                    Modifier.width(40.dp).height(32.dp),
                    Color.Unspecified
                )
            }
            Spacer(Modifier.width(16.dp))
            Button(
                onClick = {
                    if (model.isPlayAllPaused()) {
                        model.resume()
                    } else if (model.playerState == PlayerState.Stopped) {
                        model.playAll()
                    } else {
                        if (model.playerState == PlayerState.Playing && model.isPlayAll) {
                            model.pause()
                        } else {
                            model.playAll()
                        }
                    }
                },
                modifier = Modifier
                    .height(32.dp)
                    .width(96.dp)
                    .bounceClick(),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent
                ),
                contentPadding = PaddingValues()
            ) {
                // The icon reads playAllPlayingState.value, which is separate from the playerState
                // and isPlayAll checks in onClick. Reading it here makes the button recompose and
                // swap icons when that flag changes.
                val painter = if (model.playAllPlayingState.value) {
                    painterResource(id = R.drawable.btn_playback_pause_all_snore)
                } else {
                    painterResource(id = R.drawable.btn_playback_play_all_snore)
                }
                Icon(
                    painter = painter,
                    contentDescription = "Backward",
                    modifier = Modifier
                        .width(96.dp)
                        .height(32.dp),
                    tint = Color.Unspecified
                )
            }
            Spacer(Modifier.width(16.dp))
            // Advances through the model, styled to match the backward button.
            Button(
                onClick = {
                    model.playNext()
                }, modifier = Modifier
                    .height(40.dp)
                    .width(32.dp)
                    .bounceClick(),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent
                ),
                contentPadding = PaddingValues()
            ) {
                Icon(
                    painterResource(R.drawable.btn_playback_forward),
                    "Forward",
                    Modifier.width(40.dp).height(32.dp),
                    Color.Unspecified
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(state),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The index i is shared by allTracks, audioSegments, allPlayingStates, allProgress and
            // scrollPositions, so each of those must hold at least allTracks.size entries or this
            // loop throws.
            for (i in 0 until model.allTracks.size) {
                // onGloballyPositioned runs after each layout pass and stores the row's y offset
                // within the scrolling column. That keeps scrollPositions[i] in step with row i as
                // the content grows or shifts.
                AudioSessionPlayerAudioRow(
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        model.scrollPositions[i] = coordinates.positionInParent().y
                    },
                    audioSegments[i],
                    model.allPlayingStates[i],
                    model.allProgress[i],
                    {
                        // The row passes its own argument through to playOrResume. The pause
                        // callback below calls the same model-wide pause as the play-all button.
                        model.playOrResume(it)
                    },{
                        model.pause()
                    }
                )
            }

        }
    }
}
