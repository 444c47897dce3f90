/*
 * Asks when the user got out of bed and lets them pick a time on a spinner that spans the prior
 * evening to late morning. The option list is built once. A prior edit preselects its matching
 * entry. Each spinner change updates both the shared index and the shared end time.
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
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

@Composable
public fun WhenDidYouGetOutOfBed(
  textSize: TextUnit,
  textWidth: Dp,
  currentDate: LocalDateTime,
  WDYGOB_currentIndex: MutableState<Int>,
  endTime: MutableState<LocalDateTime>,
  priorEdit: LocalDateTime?,
) {
  // There are no remember keys, so the list is built only once for this composition. Later changes
  // to currentDate or priorEdit do not rebuild it.
  val timeStringList = remember {
    // For example, a currentDate of the 2nd at 08:30 gives a first option of the 1st at 19:05.
    val tempStartTime =
      currentDate
        .minusDays(1)
        .withHour(19)
        .withSecond(0)
        .withMinute(5) // first option in the list is on the day prior
    val tempEndTime = currentDate.withHour(11).withMinute(0)
    mutableStateOf(
      generateTimeStringList(tempStartTime, tempEndTime, priorEdit) { WDYGOB_currentIndex.value = it }
    )
  }

  // This reruns whenever priorEdit changes. It formats the value the same way as the list so that
  // a plain string lookup can find its index.
  LaunchedEffect(priorEdit) {
    if (priorEdit != null) {
      val timeStringFormatter: DateTimeFormatter =
        DateFrontEndFormat.weekdayMonthTimeFormDatetimeFormatter()
      val valueToSet = priorEdit.format(timeStringFormatter)
      // If the formatted time matches no entry, this returns early and the current index stays
      // unchanged.
      WDYGOB_currentIndex.value = timeStringList.value.indexOf(valueToSet).takeIf { it != -1 } ?: return@LaunchedEffect
    }
  }

  Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      text = "When did you get out of bed for the day?",
      modifier = Modifier
          .align(Alignment.CenterHorizontally)
          .width(textWidth)
          .padding(bottom = 16.dp),
      color = Color.White,
      fontSize = textSize,
      textAlign = TextAlign.Center,
    )

    Spacer(modifier = Modifier.height(56.dp))

    SleepSpinner(
      WDYGOB_currentIndex.value,
      timeStringList.value,
      {},
      Modifier.fillMaxWidth().fillMaxHeight(0.75f),
      { value ->
        WDYGOB_currentIndex.value = value
        Log.d("SleepEdit", "Get out of bed index $value")
        // This turns the index back into a time, counting five minutes per step from 19:05 on the
        // prior day. For example, index 12 gives 20:05. This start must stay in step with
        // tempStartTime above.
        val tempTime =
          currentDate
            .minusDays(1)
            .withHour(19)
            .withMinute(0)
            .withSecond(0)
            .withMinute(5)
            .plusMinutes((value * 5L))

        // Only the spinner callback sets endTime. Preselection by the effect above changes just
        // the index.
        endTime.value = tempTime
      },
    )
  }
}
