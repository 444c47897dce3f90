package io.garriren.sleepwatch.view.viewmodels

import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.components.ScrollDay
import io.garriren.sleepwatch.view.pages.today.MonthSleepData
import java.time.LocalDateTime

/**
 * What the Today tab shows for the requested day: its night, the night before, the nights of its
 * week, the three nights ending on it, its audio session, the week scroller's days and the calendar
 * months. totalWeeks is how many weeks the pagers reach back, ending with the current week.
 */
data class TodayUIState(
    val requestedDay: LocalDateTime? = null,
    val sleepData: SleepInfoDbEntry? = null,
    val previousDay: SleepInfoDbEntry? = null,
    val entireWeekSleepList: List<SleepInfoDbEntry> = listOf(),
    val last3DaysSleepList: List<SleepInfoDbEntry?> = listOf(),
    val audioRecordingSession: AudioRecordingSessionDbEntry? = null,
    val scrollDays: List<ScrollDay> = listOf(),
    val monthSleepDataList: List<MonthSleepData> = listOf(),
    val totalWeeks: Int = 1
)
