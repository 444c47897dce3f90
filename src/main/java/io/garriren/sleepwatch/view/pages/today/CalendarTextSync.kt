/*
 * Keeps a header string in step with a scrolling calendar list. Whenever the value read by
 * snapshotFlow from FirstVisibleItemIndex(calListState) changes, it looks up that month entry and
 * writes its full month name and year into calendarText.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import io.garriren.sleepwatch.view.viewmodels.TodayUIState
import java.time.Month
import java.time.format.TextStyle
import java.util.Locale

/**
 * Never returns on its own, because collect runs until the calling coroutine is cancelled.
 */
suspend fun calendarTextSync(
    calListState: LazyListState,
    sleepData: State<TodayUIState>,
    calendarText: MutableState<String>
) {

    snapshotFlow(FirstVisibleItemIndex(calListState))
        .collect {
            // Show the month and year of the calendar entry at the emitted index
            if (!sleepData.value.monthSleepDataList.isEmpty()) {
                val currentSleepData = sleepData.value.monthSleepDataList[it]
                // Month 3 gives "March" followed by the year under an English default locale.
                calendarText.value = "${
                    Month.of(currentSleepData.month).getDisplayName(
                        TextStyle.FULL,
                        Locale.getDefault()
                    )
                } ${currentSleepData.year}"

            }
        }

}
