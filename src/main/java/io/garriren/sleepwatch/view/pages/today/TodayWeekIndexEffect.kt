/*
 * Whenever the requested day changes, copies the week's scroll days and today's position in the
 * requested week from the UI state into caller-held states.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import io.garriren.sleepwatch.view.components.ScrollDay
import io.garriren.sleepwatch.view.viewmodels.TodayUIState

@Composable
internal fun TodayWeekIndexEffect(
    sleepData: State<TodayUIState>,
    currentWeekScrollData: MutableState<List<ScrollDay>>,
    todayIndex: MutableState<Int?>,
) {
    // Only requestedDay is the key, so new scrollDays that arrive with an unchanged requestedDay
    // are not copied.
    LaunchedEffect(key1 = sleepData.value.requestedDay) {
        currentWeekScrollData.value = sleepData.value.scrollDays
        todayIndex.value = getTodayIndexInRequestedWeek(sleepData.value.requestedDay)
    }
}
