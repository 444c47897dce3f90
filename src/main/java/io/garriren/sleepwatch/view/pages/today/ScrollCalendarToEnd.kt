package io.garriren.sleepwatch.view.pages.today

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import io.garriren.sleepwatch.view.viewmodels.TodayUIState

// Scrolls the calendar to the end of its content.
suspend fun scrollCalendarToEnd(calListState: LazyListState, sleepData: State<TodayUIState>) {
    // Targets the index one past the last month entry, using the state value read at call time.
    calListState.scrollToItem(currentSleepData(sleepData).monthSleepDataList.size)
}
