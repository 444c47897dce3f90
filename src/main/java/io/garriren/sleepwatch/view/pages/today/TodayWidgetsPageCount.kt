package io.garriren.sleepwatch.view.pages.today

import androidx.compose.runtime.State

import io.garriren.sleepwatch.view.viewmodels.TodayUIState

// One page per day across all loaded weeks
internal fun TodayWidgetsPageCount(sleepData: State<TodayUIState>): () -> Int = { sleepData.value.totalWeeks * 7 }
