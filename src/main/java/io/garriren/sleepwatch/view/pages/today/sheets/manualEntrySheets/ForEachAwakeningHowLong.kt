/*
 * Shows a manual-entry sheet page with one stepper row per awakening, so the user can set how long
 * each awakening lasted in 5-minute steps. The caller passes a mutable map from awakening index to
 * minutes. Entries whose value is null get no row. Each stepper writes its new value straight back
 * into that map under the row's key.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.view.components.SleepCounterWidget

@Composable
fun ForEachAwakeningHowLong(awakeningDurations: MutableMap<Int, Int?>) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "For each awakening, how long were you awake?",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(320.dp)
                .padding(top = 38.dp, bottom = 20.dp),
            color = Color.White,
            fontSize = 28.sp,
            textAlign = TextAlign.Center,

            )

        // Only this inner column scrolls, so the title above stays in place when many rows are
        // shown.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows appear in the map's own iteration order.
            awakeningDurations.forEach { (index, duration) ->
                if (duration != null) {
                    // Durations under 60 show as minutes, so 45 gives "45 mins". For 75, hours is
                    // 1 and minutes is 15, which gives "1 hr 15 mins".
                    val formattedValue = when {
                        duration >= 60 -> {
                            val hours = duration / 60
                            val minutes = duration % 60
                            when {
                                minutes == 0 -> if (hours == 1) "1 hr" else "2 hrs"
                                else -> "1 hr ${duration - 60} mins"
                            }
                        }

                        else -> "$duration mins"
                    }

                    // Decrement is disabled at 5 or less and increment at 120 or more. Stepping by
                    // 5 from a multiple of 5 therefore keeps the value between 5 and 120. The `!!`
                    // relies on rows existing only for non-null entries, and the callbacks read
                    // the current map value rather than the captured duration.
                    SleepCounterWidget(
                        modifier = Modifier
                            .fillMaxWidth(0.60f)
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 12.dp, bottom = 12.dp)
                            .height(50.dp),
                        text = formattedValue,
                        disableDecrement = duration <= 5,
                        disableIncrement = duration >= 120,
                        onClickDecrement = {
                            awakeningDurations[index] = awakeningDurations[index]!! - 5
                        },
                        onClickIncrement = {
                            awakeningDurations[index] = awakeningDurations[index]!! + 5
                        },
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun ForEachAwakeningHowLongPreview() {
    // Every duration here is null, so the preview shows the title over an empty list.
    ForEachAwakeningHowLong(
        awakeningDurations = mutableMapOf(1 to null, 2 to null, 3 to null, 4 to null, 5 to null, 6 to null, 7 to null)
    )
}
