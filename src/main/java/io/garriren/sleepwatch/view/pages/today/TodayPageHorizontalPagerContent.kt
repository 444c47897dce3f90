/*
 * Composes the Today content for one page of the widgets pager. It maps the page index to a date
 * counted back from now. That date goes to TodayContent together with the week's sleep sessions,
 * the audio recording session and the previous-day data from the UI state, plus the flows,
 * settings and helpers this class holds. Every page receives the same sleep data, and only the
 * date differs from page to page.
 */
package io.garriren.sleepwatch.view.pages.today

import android.util.Log

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import io.garriren.sleepwatch.di.components.modules.TransactionHelper
import io.garriren.sleepwatch.navigation.nestedgraphs.TodayListeners
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import io.garriren.sleepwatch.view.viewmodels.TodayUIState

import java.time.LocalDateTime

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class TodayPageHorizontalPagerContent(
    private val todayWidgetsPagerState: PagerState,
    private val bodyProfileCallInFlightFlow: StateFlow<Boolean>,
    private val syncCallInFlightFlow: StateFlow<Boolean>,
    private val todayListeners: TodayListeners,
    private val sleepWatchSettings: MutableState<SettingsStateData?>,
    private val isPremiumFlow: StateFlow<Boolean>,
    private val tagGroupFlow: StateFlow<TagInfo>,
    private val fourOfLastSevenDays: Boolean,
    private val transactionHelper: TransactionHelper,
    private val scrollState: ScrollState,
    private val lastSyncDateFlow: MutableStateFlow<LocalDateTime?>,
    private val sleepData: State<TodayUIState>
) {
    @Composable
    fun invoke(
        pagerScope: PagerScope,
        page: Int
    ) {

        // now() is read on every recomposition, so the page date follows the system clock and
        // keeps the current time of day.
        val currentDate = LocalDateTime.now()

        Log.d("Pager", "Page: $page Page Count: ${todayWidgetsPagerState.pageCount}")
        // The last page shows today, each earlier page one day before
        val pageDiff = todayWidgetsPagerState.pageCount - page - 1
        Log.d("Pager", "Dat Digg: $pageDiff")
        // With a pageCount of 7, page 6 gives a pageDiff of 0 (today) and page 0 gives 6, six days
        // before now. minusDays keeps the time of day unchanged.
        val dateOnPage = currentDate.minusDays(pageDiff.toLong())
        // All three values come from the same UI state snapshot, and reading .value here makes
        // this page recompose when that state changes.
        val sessionsNight = sleepData.value.entireWeekSleepList
        val audioRecording=sleepData.value.audioRecordingSession
        val previousNight = sleepData.value.previousDay
        // Some arguments are passed by position between named ones, which Kotlin allows only while
        // each stays at its declared parameter position.
        TodayContent(
            bodyProfileCallInFlightFlow = bodyProfileCallInFlightFlow,
            syncCallInFlightFlow = syncCallInFlightFlow,
            currentDate = dateOnPage,
            todayListeners = todayListeners,
            fullWeekOfSleep = sessionsNight,
            audioRecording,
            sleepWatchSettings = sleepWatchSettings,
            previousDay = previousNight,
            isPremiumFlow,
            tagGroupFlow = tagGroupFlow,
            isPremium = true,
            fourOfLastSevenDays = fourOfLastSevenDays,
            transactionHelper = transactionHelper,
            scrollState = scrollState,
            lastSyncDateFlow,
        )

    }
}
