/*
 * Draws a horizontal stepper with a minus button, a centred white label and a plus button. Each
 * button dims to half opacity and swaps its blue-to-aqua gradient for a flat ChalkBlue fill when
 * its disable flag is set, and its taps then stop reaching the callback. The caller holds the
 * value and the label text, and the widget only reports taps through the two callbacks.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.Aqua
import io.garriren.sleepwatch.ui.theme.ChalkBlue
import io.garriren.sleepwatch.ui.theme.DarkerGray
import io.garriren.sleepwatch.ui.theme.ManualEntryBlue

/**
 * The modifier parameter has no default, so every caller must pass one; it sizes the whole row,
 * and all three boxes stretch to its height with fillMaxHeight.
 */
@Composable
fun SleepCounterWidget(modifier: Modifier,
                       text: String,
                       disableDecrement: Boolean = false,
                       disableIncrement: Boolean = false,
                       disableDecrementText: String? = "",
                       disableIncrementText: String? = "",
                       onClickDecrement: () -> Unit,
                       onClickIncrement: () -> Unit
){
    // Modifier order matters here: the DarkerGray background is drawn before clip, so only what is
    // drawn after the clip is cut to the 4 dp rounded corners.
    Row(modifier = modifier
        .background(DarkerGray)
        .clip(RoundedCornerShape(4.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        // The weights are 1, 4 and 1, for a total of 6. In a 300 dp row, each button gets 50 dp
        // and the label gets 200 dp.
        Box(modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .bounceClick()
            .alpha(if (disableDecrement){
                0.5f
            }else 1f)
            .clickable {
                // The clickable stays attached even when the button is disabled, so a press is
                // still received, but this guard skips the callback.
                if (!disableDecrement){
                    onClickDecrement()
                }
            }
            .then(
                if (disableDecrement){
                    // Enabled buttons use a vertical gradient from ManualEntryBlue at y = -10 px
                    // to Aqua at y = 95 px. The top edge is therefore already partly blended, and
                    // anything below 95 px is solid Aqua.
                    Modifier.background(ChalkBlue)
                }else
                    Modifier.background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                ManualEntryBlue,
                                Aqua
                            ),
                            startY = -10f,
                            endY = 95f
                        )
                    )
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // The contentDescription gives accessibility services the label "Decrement" for this
            // icon-only button.
            Icon(painter = painterResource(R.drawable.baseline_minus_24),
                contentDescription = "Decrement",
                modifier = Modifier.align(Alignment.Center),
                tint = Color.Black)
        }
        Box(modifier = Modifier
            .weight(4f)
            .fillMaxHeight(),
            contentAlignment = Alignment.TopStart){
            // The label fills the middle box and is centred in it, so text that is longer or
            // shorter than the box stays balanced between the buttons.
            Text(text = text,
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 22.sp,
                textAlign = TextAlign.Center
            )
        }
        // This box mirrors the decrement box, but it is governed by disableIncrement and
        // onClickIncrement.
        Box(modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .bounceClick()
            .alpha(if (disableIncrement){
                0.5f
            }else 1f)
            .clickable {
                if (!disableIncrement){
                    onClickIncrement()
                }
            }
            .then(
                if (disableIncrement){
                    Modifier.background(ChalkBlue)
                }else
                    Modifier.background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                ManualEntryBlue,
                                Aqua
                            ),
                            startY = -10f,
                            endY = 95f
                        )
                    )
            ),
            contentAlignment = Alignment.TopStart){
            Icon(painter = painterResource(id = R.drawable.ic_baseline_add_24),
                contentDescription = "Increment",
                modifier = Modifier.align(Alignment.Center),
                tint = Color.Black,)
        }

    }
}

@Preview
@Composable
private fun SleepCounterWidgetPreview(){
    // The trailing lambda here is onClickIncrement. Both disable flags keep their false defaults,
    // so the preview shows both buttons enabled.
    SleepCounterWidget(modifier = Modifier,
        text = "text",
        onClickDecrement = {}) {

    }
}
