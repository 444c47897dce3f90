/*
 * Shows a prompt and a spinner of candidate bedtimes, from 19:00 on the day before currentDate up
 * to 10:30 on currentDate, and writes the chosen moment back through two MutableStates owned by
 * the caller. The list is built once. A non-null time preselects its matching entry. Both the
 * effect and the spinner callback turn an index into a time with the same 5-minute arithmetic, so
 * the index and startTime must keep that shared base.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.util.DateFrontEndFormat
import io.garriren.sleepwatch.view.components.SleepSpinner
import io.garriren.sleepwatch.view.pages.today.sheets.generateTimeStringList
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The caller owns WDYFA_currentIndex and startTime, so every write made here is visible to the
 * rest of the manual-entry flow.
 */
@Composable
fun WhenDidYouFallAsleep(
    textSize: TextUnit,
    textWidth: Dp,
    currentDate: LocalDateTime,
    time: LocalDateTime?,
    WDYFA_currentIndex: MutableState<Int>,
    startTime: MutableState<LocalDateTime>
) {
    // remember has no keys, so the list is built only on first composition; later changes to
    // currentDate or time do not rebuild it.
    val timeListString = remember {
        // Base of the spinner: for a currentDate on a Tuesday, the first entry is Monday at 19:00.
        val startTimeSleepSpinner =
            currentDate.minusDays(1).withHour(19).withMinute(0).withSecond(0)

        // Upper bound on currentDate itself, so the range crosses midnight.
        val endTimeSleepSpinner = currentDate
            .withHour(10)
            .withMinute(30)

        // The trailing lambda lets generateTimeStringList write the shared spinner index directly.
        mutableStateOf(
            generateTimeStringList(
                startTimeSleepSpinner,
                endTimeSleepSpinner,
                time
            ) { WDYFA_currentIndex.value = it }
        )
    }

    // Each spinner index is a 5-minute step from 19:00 on the previous day.
    LaunchedEffect(key1 = time) {
        // A null time leaves both states untouched, keeping whatever the caller set.
        if (time != null) {
            val timeString =
                time.format(DateFrontEndFormat.weekdayMonthTimeFormDatetimeFormatter())
            // The match works only if the list strings use the same weekday-month-time formatter
            // as this line. Any mismatch, or a time outside the range, gives -1.
            val timeIndex = timeListString.value.indexOf(timeString)
            // On -1 the previous index and startTime stay as they were.
            if (timeIndex != -1) {
                WDYFA_currentIndex.value = timeIndex
                // This uses the same base as onSelectIndex below. For example, index 42 gives
                // 19:00 + 210 minutes = 22:30 on the previous day. Seconds are zeroed, so the
                // seconds of time are dropped.
                startTime.value = currentDate.minusDays(1).withHour(19).withMinute(0)
                    .withSecond(0).plusMinutes(timeIndex * 5L)
            }
        }
    }



        // The column fills the sheet and stacks from the top, with the prompt centred by its own
        // modifier.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "What time did you try to fall asleep?",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(textWidth)
                    .padding(bottom = 16.dp),
                color = Color.White,
                fontSize = textSize,
                textAlign = TextAlign.Center
            )
            // A fixed gap separates the prompt from the spinner.
            Spacer(modifier = Modifier.height(56.dp))

            // Only onSelectIndex changes state, and onSelect just logs. The index and
            // startTime are written together so they stay in step.
            SleepSpinner(
                currentIndex = WDYFA_currentIndex.value,
                valueList = timeListString.value,
                onSelect = {
                    Log.d("SleepEdit", "On Select")
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.75f),
                onSelectIndex = { value ->
                    WDYFA_currentIndex.value = value
                    val newStartTime = currentDate.minusDays(1).withHour(19).withMinute(0)
                        .withSecond(0).plusMinutes(value * 5L)
                    startTime.value = newStartTime
                    Log.d(
                        "SleepEdit",
                        "Start time: ${DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(startTime.value)}, ${startTime.value}"
                    )
                },
            )
        }
    }
