/*
 * Tests RealmRepoImpl's storage rules on a Realm that is opened before each test and closed after
 * it. Nights are built from backend-style JSON and go in through the repository's write blocks.
 * They are read back by date, replaced when a resync sends the same date, and they settle pending
 * edits. Entitlements grant premium according to their expiry date. Tag definitions dropped from
 * the latest library stay stored but marked. Settings and feed responses are created once and then
 * overwritten.
 */
package io.garriren.sleepwatch.realm

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.garriren.sleepwatch.di.components.modules.CreateSleepInfoDbEntryBlock
import io.garriren.sleepwatch.di.components.modules.CreateSleepInfoDbEntryFromDailySleepTotalsBlock
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.model.gson.SleepData
import io.garriren.sleepwatch.model.gson.SleepTotal
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedType
import io.garriren.sleepwatch.model.gson.updatesfeed.UpdateFeedType
import io.garriren.sleepwatch.model.realmobjects.PendingSleepEdit
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.network.RHR.SleepBlockRHR
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.network.responses.EntitlementsResponse
import io.garriren.sleepwatch.network.responses.TagSelector
import io.garriren.sleepwatch.network.responses.UpdatesFeedResponse
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** RealmRepoImpl on a Realm in the test's own files directory (a temp folder under Robolectric). */
@RunWith(RobolectricTestRunner::class)
class RealmRepoImplTest {
    private lateinit var repo: RealmRepoImpl
    /**
     * Parses the backend-shaped JSON into the app's gson model classes.
     */
    private val gson = Gson()
    /**
     * The night is dated yesterday and starts at 23:00 on the day before, both as ISO dates.
     */
    private val day = LocalDate.now().minusDays(1).toString()
    private val dayBefore = LocalDate.now().minusDays(2).toString()

    // One night as the backend's daily totals send it
    private fun nightJson(minutes: Int) =
        """{"date":"$day","timezone_of_record":"UTC","minutes":$minutes,"restful":90,"doNotTrack":false,
           "startTime":"$dayBefore 23:00:00","primarySleepStartTime":"$dayBefore 23:00:00",
           "primarySleepEndTime":"$day 06:00:00",
           "blocks":[{"start":"$dayBefore 23:00:00","end":"$day 06:00:00","minutes":$minutes}],
           "sleepWatchScore":{"today":{"score":81},"overall":{"score":77},"version":"3"}}"""
    /**
     * The minutes argument goes into both the night's total and its single block.
     */
    private fun night(minutes: Int): SleepTotal = gson.fromJson(nightJson(minutes), SleepTotal::class.java)

    @Before
    fun open() {
        repo = RealmRepoImpl(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() {
        repo.realm.close()
    }

    @Test
    fun nightFromDailyTotalsIsReadBackByDateAndCounted() = runBlocking {
        repo.realm.writeBlocking(CreateSleepInfoDbEntryFromDailySleepTotalsBlock(listOf(night(400)), repo))
        // a later sync answering the same date replaces the stored night
        repo.realm.writeBlocking(CreateSleepInfoDbEntryFromDailySleepTotalsBlock(listOf(night(420)), repo))
        assertEquals(1L, repo.realm.query<SleepInfoDbEntry>("forDate == $0", day).count().find())

        val stored = repo.getSleepInfoDbEntry(day)!!
        // Minutes are stored as seconds: 420 minutes becomes 25200.0 seconds.
        assertEquals(420 * 60.0, stored.totalSleepTime!!, 0.0)
        // The restful figure is converted the same way: 90 minutes becomes 5400.0 seconds.
        assertEquals(90 * 60.0, stored.restfulSleepAmount!!, 0.0)
        assertEquals(81L, stored.sleepWatchScore?.today)
        assertEquals(1, stored.blocks.size)
        assertTrue(stored.hasSleepTracked())
        // The last seven days contain only yesterday's night.
        assertEquals(listOf(day), repo.getLastSevenDaysOfSleep().map { it.forDate })
        // Starting at -1 makes the test fail if the callback never runs.
        var daysTracked = -1
        repo.getDaysTracked { daysTracked = it }
        assertEquals(1, daysTracked)
    }

    @Test
    fun editIsPendingUntilTheSyncedNightReplacesIt() = runBlocking {
        // The edit runs from 23:30 to 06:30, a single block of 420 minutes.
        val edit = SleepEditRHR(
            blocks = listOf(SleepBlockRHR("$dayBefore 23:30:00", "$day 06:30:00", 420.0)),
            endTime = "$day 06:30:00", startTime = "$dayBefore 23:30:00", date = day, forDate = day,
            last_confirmed_timestamp = null, time_in_bed_start = null, timezone = "UTC", timeToFallAsleep = 10.0
        )
        repo.createPendingSleepInfoFromSleepEdit(edit, 10.0, RestednessResponseValues.SOMEWHAT_RESTED, true)
        var pending: List<SleepEditRHR> = emptyList()
        // The pending edits come back as SleepEditRHR objects, through a callback.
        repo.findPendingSleepEdits { pending = it }
        assertEquals(day, pending.single().forDate)
        assertEquals(420.0, pending.single().blocks!!.single().minutes, 0.0)

        // the backend's night for that date deletes the edited entry with its pending edit
        val sleepData = gson.fromJson("""{"sleepTotals":[${nightJson(400)}]}""", SleepData::class.java)
        // The night arrives through the SleepData path, which wraps sleepTotals, not through the
        // daily totals block.
        repo.realm.writeBlocking(CreateSleepInfoDbEntryBlock(sleepData, repo))
        repo.findPendingSleepEdits { pending = it }
        assertTrue(pending.isEmpty())
        assertEquals(0L, repo.realm.query<PendingSleepEdit>().count().find())
        assertEquals(1L, repo.realm.query<SleepInfoDbEntry>("forDate == $0", day).count().find())
        // What remains is the backend's 400 minutes, not the edit's 420.
        assertEquals(400 * 60.0, repo.getSleepInfoDbEntry(day)!!.totalSleepTime!!, 0.0)
    }

    @Test
    fun entitlementsGrantPremiumOnlyWhileUnexpired() = runBlocking {
        // Builds an EntitlementsResponse by writing name and expiry pairs to JSON and parsing them
        // back, the same way the backend's answer is read.
        fun grants(vararg nameAndExpiry: Pair<String, String?>): EntitlementsResponse = gson.fromJson(
            gson.toJson(mapOf("entitlements" to nameAndExpiry.map { mapOf("name" to it.first, "expires" to it.second) })),
            EntitlementsResponse::class.java
        )
        var premium: Boolean? = null
        // An expiry far in the future grants premium, both in updateEntitlements' callback and in
        // a separate read of the unexpired grants.
        repo.updateEntitlements(grants("app.score_and_comparisons" to "2099-01-01T00:00:00Z")) { premium = it }
        assertEquals(true, premium)
        premium = null
        repo.getUnexpiredEntitlementGrants { premium = it }
        assertEquals(true, premium)

        // Replacing the grants with an expired one, plus an unrelated grant, takes premium away.
        repo.updateEntitlements(grants("app.score_and_comparisons" to "2001-01-01T00:00:00Z", "app.other" to null)) { premium = it }
        assertEquals(false, premium)
        premium = null
        repo.getUnexpiredEntitlementGrants { premium = it }
        assertEquals(false, premium)
        // The expired grant is still found by its base name, which lacks the app. prefix.
        assertTrue(repo.hasExpiredEntitlementGrantsMatchingBase("score_and_comparisons"))
    }

    @Test
    fun aTagTheBackendNoLongerListsStaysStoredOutsideTheLibrary() {
        // A library holding one tag, with its id also used as its name and question.
        fun library(id: String) = listOf(
            TagSelector(id, id, "selection", "Did you $id?", mapOf("yes" to "Yes"), "1", "substances", "lifestyle", id, 0, null, null)
        )
        fun storedTags(count: Long): Map<String, TagSelectorDbEntry> {
            // the tags are written on an IO coroutine
            val end = System.currentTimeMillis() + 10_000
            while (repo.realm.query<TagSelectorDbEntry>().count().find() < count && System.currentTimeMillis() < end) Thread.sleep(20)
            return repo.realm.query<TagSelectorDbEntry>().find().associateBy { it.tagSelectorId }
        }
        repo.lifestyleTagManager.loadStaticTagDefinitions(library("alcohol"))
        // A tag in the latest library is marked as in the current library.
        assertTrue(storedTags(1)["alcohol"]!!.inCurrentLibrary)

        repo.lifestyleTagManager.loadStaticTagDefinitions(library("exercise"))
        val stored = storedTags(2)
        assertTrue(stored["exercise"]!!.inCurrentLibrary)
        // Loading a library without alcohol keeps its entry, but marks it as outside the library.
        assertFalse(stored["alcohol"]!!.inCurrentLibrary)
    }

    @Test
    fun settingsAndFeedItemsAreStoredAndRead() = runBlocking {
        repo.initAppSettings()
        // A second call still leaves a single settings row, as single() requires.
        repo.initAppSettings()
        repo.updateAppSettingRestedness(false)
        val settings = repo.settingsQuery.find().single()
        assertFalse(settings.restedness)
        assertTrue(settings.fatigueness)
        // The default sleep goal is 8 hours, which is 28800 seconds.
        assertEquals(8 * 3600, settings.sleepGoalSeconds)
        repo.initNotificationSettings()
        repo.updateNotificationSettingSoonBeforeSleep(false)
        assertFalse(repo.notificationSettingsQuery.find().single().soonBeforeSleep)

        // Feed timestamps are read in the yyyy-MM-dd HH:mm:ss format.
        val feedGson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
        val createdAt = """{"utc":"2024-03-10 08:00:00","local":"2024-03-10 09:00:00","timezone":"Europe/Paris"}"""
        fun feed(title: String): UpdatesFeedResponse = feedGson.fromJson(
            """{"unread_count":1,"created_at":$createdAt,"items":[{"created_at":$createdAt,
               "feedback_type":"did_you_know","title":"$title","content":"body","unread":true,
               "insight_type_id":"tip","is_collectable":true,"metadata":{"k":1}}]}""",
            UpdatesFeedResponse::class.java
        )
        repo.updateUpdatesFeedResponse(feed("first"), UpdateFeedType.Latest)
        // The second Latest response replaces the first, so only its item, titled second, is left.
        repo.updateUpdatesFeedResponse(feed("second"), UpdateFeedType.Latest)

        val latest = repo.getUpdatesFeedResponse(UpdateFeedType.Latest).toUpdatesFeedResponse()
        val item = latest.items!!.single()
        assertEquals("second", item.title)
        // The did_you_know feedback type maps to FeedType.DidYouKnow.
        assertEquals(FeedType.DidYouKnow, item.type)
        assertTrue(item.isCollectable)
        assertEquals(1, item.metaData!!.get("k").asInt)
        assertEquals(1, latest.unreadCount)
        // Storing Latest responses leaves the Collected feed empty.
        assertTrue(repo.getUpdatesFeedResponse(UpdateFeedType.Collected).items.isEmpty())
    }
}
