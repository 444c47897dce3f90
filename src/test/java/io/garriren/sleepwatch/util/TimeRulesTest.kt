/*
 * Checks three time rules on fixed inputs. The first formats a UTC instant in a night's time zone.
 * The second cuts the Today graph's sessions out of activity samples. The third splits a manually
 * entered night into blocks for the resting heart rate request. Each test builds its inputs in
 * memory and needs no backend.
 */
package io.garriren.sleepwatch.util

import io.garriren.sleepwatch.model.realmobjects.SleepActivitySampleDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.RHR.SleepBlockRHR
import io.garriren.sleepwatch.network.RHR.generateSleepBlockList
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepPhase
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepState
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import java.time.Instant
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The time rules that the backend calls, the manual entry and the Today sleep graph rest on. */
@RunWith(RobolectricTestRunner::class)
class TimeRulesTest {

    @Test
    fun sleepTimesAreShownInTheNightsTimeZone() {
        val seconds = DateUtil.UTC.iso8601Date("2026-03-01T07:30:00+0000")
        // 07:30 UTC falls at 02:30 in New York, which is five hours behind UTC on that day.
        assertEquals("2026-03-01 02:30:00", DateUtil.Local.getStandardForTimeZoneId("America/New_York").format(seconds!!))
        // An unknown zone id does not throw; the time comes out as it is in UTC.
        assertEquals("2026-03-01 07:30:00", DateUtil.Local.getStandardForTimeZoneId("Not/AZone").format(seconds))
        // A day-only string parses and formats back unchanged.
        assertEquals("2026-03-01", DateUtil.UTC.dayOnlyString(DateUtil.UTC.dayOnlyDate("2026-03-01")!!))
    }

    @Test
    fun sleepActivityAfterALongWakingIsASessionWithoutIt() {
        fun sample(from: String, to: String, value: Double) = SleepActivitySampleDbEntry().apply {
            // Each instant is built from whole epoch seconds with zero nanoseconds.
            start = RealmInstant.from(Instant.parse(from).epochSecond, 0)
            end = RealmInstant.from(Instant.parse(to).epochSecond, 0)
            activity = value
        }
        // three hours awake in bed, then five asleep
        val night = SleepInfoDbEntry().apply {
            sleepActivity = realmListOf(
                sample("2026-03-01T22:00:00Z", "2026-03-02T01:00:00Z", 1.0),
                sample("2026-03-02T01:00:00Z", "2026-03-02T06:00:00Z", 0.0)
            )
        }
        // The first three hours, with activity 1.0, count as awake and are left out. The five
        // asleep hours become a single session holding one Restful phase of 300 minutes.
        assertEquals(
            listOf(listOf(SleepPhase(SleepState.Restful, 300))),
            night.parseSleepActivityPhaseSessions().map { it.sleepData }
        )
    }

    @Test
    fun manualEntryNightSplitsIntoFiveMinuteBlocksAroundDisruptions() {
        val start = LocalDateTime.of(2026, 3, 1, 22, 0)
        val end = LocalDateTime.of(2026, 3, 2, 6, 0)
        // Starting at 22:00 with 10 minutes to fall asleep, sleep runs from 22:10 to 06:00, giving
        // one block of 470 minutes.
        assertEquals(
            listOf(SleepBlockRHR("2026-03-01 22:10:00", "2026-03-02 06:00:00", 470.0)),
            generateSleepBlockList(start, end, 10, emptyList())
        )
        // Disruptions of 10 and 5 minutes leave 455 asleep minutes, which is 91 five-minute
        // blocks. These are split 31, 30 and 30 into blocks of 155, 150 and 150 minutes, with the
        // two gaps placed between them.
        assertEquals(
            listOf(
                SleepBlockRHR("2026-03-01 22:10:00", "2026-03-02 00:45:00", 155.0),
                SleepBlockRHR("2026-03-02 00:55:00", "2026-03-02 03:25:00", 150.0),
                SleepBlockRHR("2026-03-02 03:30:00", "2026-03-02 06:00:00", 150.0),
            ),
            generateSleepBlockList(start, end, 10, listOf(10, 5))
        )
        // Disruption lengths of 7 minutes and of 465 minutes are both rejected.
        assertThrows(IllegalArgumentException::class.java) { generateSleepBlockList(start, end, 10, listOf(7)) }
        assertThrows(IllegalArgumentException::class.java) { generateSleepBlockList(start, end, 10, listOf(465)) }
    }
}
