/*
 * Shows a sheet where the user picks the time they meant to wake up. The choices come from a
 * spinner of time strings running from 19:00 the day before currentDate to 11:55 on currentDate. A
 * suggestion button offers startTime plus sleepTimeGoal seconds. The chosen index lives in the
 * caller-owned WDYITWU_currentIndex state, and both the spinner and the button write to it. The
 * suggestion's index is found by matching its formatted string against the list. The button is
 * highlighted when that index equals the current selection.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.ui.theme.GrayScale3
import io.garriren.sleepwatch.ui.theme.GrayScaleDark
import io.garriren.sleepwatch.ui.theme.MintCyan
import io.garriren.sleepwatch.util.DateFrontEndFormat
import io.garriren.sleepwatch.view.components.SleepSpinner
import io.garriren.sleepwatch.view.pages.today.sheets.generateTimeStringList
import java.time.LocalDateTime

/**
 * Screen that allows users to set their wake up time on their morning sleep entry.
 *
 * @param textSize Text size to use for the header and the suggested wake time
 * @param textWidth Width of the header text
 * @param currentDate Today's date
 * @param WDYITWU_currentIndex Current index of [generateTimeStringList]; Stored as [MutableState]
 * @param priorEdit Previously edited time if the user has previously edited the entry; null otherwise
 */
@Composable
fun WhenDidYouIntendToWakeUp(textSize: TextUnit, textWidth: Dp, currentDate: LocalDateTime, sleepTimeGoal: Int, startTime : MutableState<LocalDateTime>, WDYITWU_currentIndex: MutableState<Int>, priorEdit: LocalDateTime?) {

    // sleepTimeGoal is added as seconds, so a 23:00 start with 28800 gives 07:00 the next day. The
    // remember call has no keys, so this is computed on the first composition only; later changes
    // to startTime or sleepTimeGoal do not update it.
    val suggestedWakeTime = remember {
        mutableStateOf(startTime.value.plusSeconds(sleepTimeGoal.toLong()))
    }

    // The display string is built once from the suggested time, with the AM/PM marker lowercased.
    val suggestedWakeTimeDisplay = remember {
        mutableStateOf(calculateSuggestedWakeTime(suggestedWakeTime))
    } // Change time so it is can properly render on User screen.

    // The list bounds are fixed from currentDate. priorEdit and a callback that writes into
    // WDYITWU_currentIndex are passed to the generator as well. The list is also remembered
    // without keys, so it is built only once.
    val timeListString = remember {
        mutableStateOf(
            generateTimeStringList(
                currentDate.minusDays(1).withHour(19).withMinute(0).withSecond(0),
                currentDate.withHour(11).withMinute(55),
                priorEdit
            ) { WDYITWU_currentIndex.value = it }
        )
    }

    // This is -1 when no list entry exactly matches the suggestion's formatted string, for example
    // when the suggested time falls outside the 19:00–11:55 window.
    val suggestedWakeTimeIndex = remember {
        mutableIntStateOf(
            findDateIndex(suggestedWakeTime.value, timeListString.value)
        )
    }

    // This is a lambda rather than a stored Boolean, so each call reads both states at that
    // moment. The button's colors therefore follow the current selection on recomposition.
    val suggestedIndexSelected = remember(suggestedWakeTimeIndex, WDYITWU_currentIndex) {
        {
            suggestedWakeTimeIndex.intValue == WDYITWU_currentIndex.value
        }
    }



    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Text(
            text = "When did you intend to wake up?",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(textWidth)
                .padding(bottom = 16.dp),
            color = Color.White,
            fontSize = textSize,
            textAlign = TextAlign.Center
        )

        // Put suggestion button on bottom, and clicking is a hack to set the current index

        Spacer(modifier = Modifier.height(56.dp))

        // The selection is recorded only through onSelectIndex, which writes the chosen index into
        // the shared state that the button also reads.
        SleepSpinner(
            currentIndex = WDYITWU_currentIndex.value,
            valueList = timeListString.value,
            onSelect = {
            },
            onSelectIndex = remember(WDYITWU_currentIndex) {{ WDYITWU_currentIndex.value = it }},
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(.75f),
        )

        Spacer(modifier = Modifier.height(30.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            OutlinedButton(
                onClick = remember(suggestedWakeTimeIndex, WDYITWU_currentIndex) { {
                    // The -1 guard means an unmatched suggestion never moves the spinner to an
                    // invalid index.
                    if (suggestedWakeTimeIndex.intValue != -1) {
                        WDYITWU_currentIndex.value = suggestedWakeTimeIndex.intValue
                    }
                } },
                shape = RoundedCornerShape(2.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = if (suggestedIndexSelected())
                        MintCyan else GrayScaleDark
                ),
                border = null
            ) {
                Text(
                    text = suggestedWakeTimeDisplay.value,
                    fontSize = 20.sp,
                    color = if (suggestedIndexSelected()) Color.Black else GrayScale3,
                )
            }

            Text(
                text = "Based on Your Sleep Goal",
                color = GrayScale3,
                fontSize = 17.sp,
                modifier = Modifier.padding(top = 5.dp),
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}

/**
 * Formats with the short date-time pattern, then lowercases AM and PM, so "7:00 AM" would become
 * "7:00 am".
 */
private fun calculateSuggestedWakeTime(state: MutableState<LocalDateTime>): String {
    return state.value.format(
        DateFrontEndFormat.Factory.shortFormDateTimeFormatter()
    )
        .replace("AM", "am")
        .replace( "PM", "pm")
}

/**
 * The match is an exact string comparison against the weekday-month-time format. indexOf returns
 * the first equal entry, or -1 when the list holds no string of that form for this time.
 */
private fun findDateIndex(time: LocalDateTime, list: List<String>): Int {
    return list.indexOf(
        time.format(
            DateFrontEndFormat.Factory.weekdayMonthTimeFormDatetimeFormatter()
        )
    )
}

@Preview
@Composable
fun WhenDidYouIntendToWakeUpPreview() {
    // The preview uses an 8-hour goal (8*60*60 = 28800 seconds) with a start 8 hours ago, so the
    // suggestion lands near the current time. The spinner starts at index 144, and there is no
    // prior edit.
    WhenDidYouIntendToWakeUp(
        22.sp,
        260.dp,
        LocalDateTime.now(),
        8*60*60,
        mutableStateOf(LocalDateTime.now().minusHours(8)),
        mutableIntStateOf(144),
        null
    )
}
