/*
 * Composes TodayPage on its own, without the activity, fed with a hand-built TodayUIState. Its
 * nights are written to a Realm and read back, and the listeners do nothing except the day-request
 * callback. That callback appends each request to requested. The sleep totals drawn on the arcs
 * never reach the semantics tree, so drawnTexts repaints the root view through a Canvas that
 * records each drawText string. Each test calls show once, which opens the Realm that close() then
 * shuts.
 */
package io.garriren.sleepwatch.today

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.di.components.modules.TransactionHelper
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepWatchScoreDbEntry
import io.garriren.sleepwatch.navigation.nestedgraphs.TodayListeners
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.view.components.ScrollDay
import io.garriren.sleepwatch.view.pages.today.MonthSleepData
import io.garriren.sleepwatch.view.pages.today.TodayPage
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import io.garriren.sleepwatch.view.viewmodels.TodayUIState
import io.realm.kotlin.types.RealmInstant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** TodayPage fed with nights read back from the app's Realm (a temp folder under Robolectric): report, empty state, day picking. */
@RunWith(RobolectricTestRunner::class)
class TodayPageTest {
    @get:Rule
    val compose = createComposeRule()

    private val today = LocalDate.now()
    /**
     * Captured inside setContent so drawnTexts can reach the root view that hosts the page.
     */
    private var view: View? = null
    /**
     * Each day request adds its four Ints; the calendar test checks that the last two are the
     * picked day of year and year.
     */
    private val requested = mutableListOf<List<Int>>()
    private var repo: RealmRepoImpl? = null

    @After
    fun close() {
        repo?.realm?.close()
    }

    /**
     * The goal is 28800 s, 8 hours; the score fills both the today and overall fields, and dateUTC
     * is midnight UTC of the day.
     */
    private fun night(day: LocalDate, seconds: Double, score: Long) = SleepInfoDbEntry().apply {
        forDate = day.toString(); dayOfYear = day.dayOfYear; doNotTrack = false
        dateUTC = RealmInstant.from(day.atStartOfDay(ZoneOffset.UTC).toEpochSecond(), 0)
        totalSleepTime = seconds; sleepGoalAmount = 28800.0
        sleepWatchScore = SleepWatchScoreDbEntry().apply { this.today = score; overall = score }
    }

    private fun show(written: List<SleepInfoDbEntry>, months: List<MonthSleepData> = listOf()) {
        repo = RealmRepoImpl(RuntimeEnvironment.getApplication())
        repo!!.realm.writeBlocking { written.forEach { copyToRealm(it) } }
        // Read back from Realm so the page gets entries as the repository returns them; dates that
        // are not found are dropped.
        val nights = runBlocking { written.mapNotNull { repo!!.getSleepInfoDbEntry(it.forDate) } }
        val state = TodayUIState(
            requestedDay = LocalDateTime.now(), sleepData = nights.firstOrNull { it.forDate == today.toString() },
            entireWeekSleepList = nights, scrollDays = "MTWTFSS".map { ScrollDay(false, it.toString()) },
            monthSleepDataList = months, totalWeeks = 4
        )
        val listeners = TodayListeners(
            { _, _, _, _ -> }, { _, _, _, _ -> }, { _, _, _ -> }, { _, _ -> }, { _, _ -> }, { _, _ -> },
            {}, {}, {}, {}, {}, {}, {}, {}, { 0.dp }, {}, {}, { _, _ -> }
        )
        compose.setContent {
            view = LocalView.current
            TodayPage(
                MutableStateFlow(false), MutableStateFlow(false), listeners, mutableStateOf(true),
                { a, b, c, d -> requested += listOf(a, b, c, d) }, MutableStateFlow(state),
                mutableStateOf(SettingsStateData()), MutableStateFlow(true), MutableStateFlow(true),
                MutableStateFlow(TagInfo()), true, TransactionHelper(), ScrollState(0),
                MutableStateFlow(null), MutableStateFlow(0), "alias"
            )
        }
        // Lets composition and layout settle before the first assertion or draw.
        compose.waitForIdle()
    }

    // Texts the arcs draw straight onto the canvas, which the semantics tree does not hold
    private fun drawnTexts(): List<String> {
        val root = view!!.rootView
        val drawn = mutableListOf<String>()
        // Only drawText(String, x, y, paint) is intercepted; each string is recorded and then
        // drawn as usual onto a bitmap the size of the root.
        root.draw(object : Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                drawn += text
                super.drawText(text, x, y, paint)
            }
        })
        return drawn
    }

    /**
     * Abbreviated weekday, abbreviated month and unpadded day in the default locale, the form the
     * header is expected to take for a picked day.
     */
    private fun header(day: LocalDate) = DateTimeFormatter.ofPattern("EEE, MMM d").format(day)

    @Test
    fun storedNightShowsTotalSleepAndScore() {
        show(listOf(night(today, 32100.0, 554)))
        // 32100 s is 28800 s plus 3300 s, giving the "8h 55m" drawn on the arc.
        assertTrue(drawnTexts().contains("8h 55m"))
        compose.onNodeWithText("554").performScrollTo().assertIsDisplayed()
    }

    @Test
    fun emptyDayShowsEmptyState() {
        show(listOf())
        compose.onNodeWithText("No Sleep Tracked").assertIsDisplayed()
        compose.onNodeWithText(RuntimeEnvironment.getApplication().getString(R.string.theres_nothing_here)).assertIsDisplayed()
    }

    @Test
    fun pickingADayInTheCalendarOrTheWeekScrollerShowsThatDay() {
        // Eight days back always lies in an earlier week, so it is reached through the calendar.
        val picked = today.minusDays(8)
        val monday = picked.with(DayOfWeek.MONDAY)
        // The other night falls on the Wednesday of the picked week, or on its Friday when the
        // picked day is itself a Wednesday, so the two never coincide.
        val other = if (picked.dayOfWeek == DayOfWeek.WEDNESDAY) monday.plusDays(4) else monday.plusDays(2)
        // Passes the picked month's year, month number, ISO weekday number of its first day (1 for
        // Monday to 7 for Sunday) and its length.
        val month = MonthSleepData(picked.year, picked.monthValue, picked.withDayOfMonth(1).dayOfWeek.value, picked.lengthOfMonth())
        show(listOf(night(today, 32100.0, 554), night(picked, 25500.0, 500), night(other, 27000.0, 510)), listOf(month))

        // Tapping the "Today, MMM d" header opens the calendar, where the picked day's number is
        // then clicked.
        compose.onNodeWithText("Today, " + DateTimeFormatter.ofPattern("MMM d").format(today)).performClick()
        compose.onNodeWithText(picked.dayOfMonth.toString()).performClick()
        compose.waitForIdle()
        compose.onNodeWithText(header(picked)).assertIsDisplayed()
        // 25500 s is 7 hours plus 300 s, giving "7h 5m".
        assertTrue(drawnTexts().contains("7h 5m"))
        assertEquals(listOf(picked.dayOfYear, picked.year), requested.last().takeLast(2))

        // Only W and F appear once among the scroller letters, so the single matching node is
        // clicked.
        compose.onNodeWithText(if (other.dayOfWeek == DayOfWeek.FRIDAY) "F" else "W").performClick()
        compose.waitForIdle()
        compose.onNodeWithText(header(other)).assertIsDisplayed()
        // 27000 s is 7 hours plus 1800 s, giving "7h 30m".
        assertTrue(drawnTexts().contains("7h 30m"))
    }
}
