package io.garriren.sleepwatch.view.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput

@Composable
fun Modifier.bounceClick(): Modifier = composed {

    // The pressed state drives the scale animation.
    var state by remember { mutableStateOf(ButtonState.Idle) }
    // A pressed element is drawn at 80% of its size, and the change is animated rather than
    // applied instantly.
    val scale by animateFloatAsState(if (state == ButtonState.Pressed) 0.8f else 1f)

    // Remembered so the same interaction source is kept across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // The order of these calls is important because it decides which parts of this set of modifiers see the pointer events first.
    graphicsLayer {
        // The graphicsLayer scale changes only how the element is drawn, so its layout size and
        // its neighbours stay the same.
        scaleX = scale
        scaleY = scale
    }.clickable(
        interactionSource = interactionSource,
        indication = null,
    ) { }
        .pointerInput(state) {
            // Keyed on the state, so the block restarts after every change.
            awaitPointerEventScope {
                // When idle, wait for a press; when pressed, wait for the release or cancellation.
                if (state != ButtonState.Pressed) {
                    awaitFirstDown()
                    // Changing the state also changes the pointerInput key, so the block restarts
                    // in the release-waiting branch.
                    state = ButtonState.Pressed
                } else {
                    waitForUpOrCancellation()
                    // waitForUpOrCancellation returns null on cancel, but the result is ignored,
                    // so a release and a cancel both return to Idle.
                    state = ButtonState.Idle
                }

            }
        }
}


fun Modifier.shakeClickEffect(): Modifier = composed {

    // The pressed state drives a short repeated horizontal offset that gives the shake effect.
    var buttonState by remember { mutableStateOf(ButtonState.Idle)}
    // Every change of target runs two reversed 50 ms tweens, about 100 ms in total.
    val offsetX by animateFloatAsState(
        targetValue = if (buttonState == ButtonState.Pressed) 0f else -50f,
        animationSpec = repeatable(
            iterations = 2,
            animation = tween(durationMillis = 50, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    // Remembered so the same interaction source is kept across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // The order of these calls is important because it decides which parts of this set of modifiers see the pointer events first.
    graphicsLayer {
        // The translation is in pixels and moves only the drawing, not the layout.
        translationX = offsetX
    }.clickable(
        interactionSource = interactionSource,
        indication = null,
    ) { }
        .pointerInput(buttonState) {
            // Keyed on the state, so the block restarts after every change.
            awaitPointerEventScope {
                // When idle, wait for a press; when pressed, wait for the release or cancellation.
                if (buttonState != ButtonState.Pressed) {
                    awaitFirstDown()
                    buttonState = ButtonState.Pressed
                } else {
                    waitForUpOrCancellation()
                    buttonState = ButtonState.Idle
                }

            }
        }
}
