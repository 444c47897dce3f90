/*
 * Turns a sleep edit into the stored sleep record for its date, updating the existing record or
 * creating one. The write block looks the record up, the extension fills it, and only a newly
 * created record is then added to the Realm. Filling derives calendar fields in the record's time
 * zone and UTC instants for the date and the sleep bounds. It also attaches a new pending-edit
 * object that copies the edit's blocks, times and survey answers. Because a managed record is
 * changed in place, the extension has to run inside a write transaction.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.realmobjects.PendingSleepEdit
import io.garriren.sleepwatch.model.realmobjects.SleepBlockDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.util.DateUtil
import io.garriren.sleepwatch.util.toRealmInstant
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import java.time.DateTimeException
import java.time.DayOfWeek
import java.time.ZoneId
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * displayable, repo, timeFallAsleep and restednessResponse are only forwarded to setProperties.
 */
internal class PendingSleepInfoWriteBlock(
    private val sleepEdit: SleepEditRHR,
    private val displayable: Boolean,
    private val repo: RealmRepoImpl,
    private val timeFallAsleep: Double,
    private val restednessResponse: RestednessResponseValues?,

    ) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {

        val existingSleepInfo = realm.query(
            SleepInfoDbEntry::class,
            "forDate == \$0",
            sleepEdit.forDate
        ).first().find()
        val sleepInfo = existingSleepInfo ?: SleepInfoDbEntry()
        Log.d("SleepInfo", "Brand New Sleep Info with forDate ${sleepEdit.forDate}")

        sleepInfo.setProperties(sleepEdit, displayable, repo, timeFallAsleep, restednessResponse)

        // only a newly created entry has to be added; an existing one is already managed
        if (existingSleepInfo == null) {
            realm.copyToRealm(sleepInfo)
        }
    }
}

/**
 * Every call overwrites the calendar fields and replaces pendingSleepEdit with a new object.
 * primarySleepStartTime and primarySleepEndTime change only when the edit carries the matching
 * time.
 */
fun SleepInfoDbEntry.setProperties(
    sleepEdit: SleepEditRHR,
    displayable: Boolean,
    repo: RealmRepoImpl,
    timeFallAsleep: Double,
    restednessResponse: RestednessResponseValues?,
) {

    forDate = sleepEdit.forDate
    // Once a record is marked displayable it stays so: for an existing record with true, passing
    // false still gives true.
    displayableInUI = displayable || this.displayableInUI

    // The !! throws if forDate cannot be turned into a date, which aborts the whole write block.
    val localDateTime = DateUtil.Local.dayOnlyLocalDateTime(sleepEdit.forDate)!!

    // A null timezone is turned into a DateTimeException so that it takes the same fallback as an
    // unknown zone id: both end up on the device's default zone.
    val zone = try {
        val zoneOfRecord = ZoneId.of(sleepEdit.timezone ?: throw DateTimeException("null timeZoneOfRecord"))
        zoneOfRecord
    } catch (e: DateTimeException) {
        ZoneId.systemDefault()
    }


    // The pair holds the date as seen in that zone and its UTC counterpart. The first feeds the
    // calendar fields below and the second feeds dateUTC.
    val (recordsLocalForDate, recordsUTCForDate) = repo.convertToZoneAndUTC(
        localDateTime,
        zone.id
    )


    // This uses java.time numbering, which runs from Monday = 1 to Sunday = 7.
    dayOfWeek = recordsLocalForDate.dayOfWeek.value
    Log.d("DateZone", "day of week $dayOfWeek")
     dayOfMonth = recordsLocalForDate.dayOfMonth
     monthYear = recordsLocalForDate.monthValue
     dayOfYear = recordsLocalForDate.dayOfYear
    // US week fields start weeks on Sunday. Stepping a Sunday back to Saturday puts it in the same
    // week number as the Monday to Saturday before it, so weeks here effectively run Monday to
    // Sunday.
    weekYear = if(recordsLocalForDate.dayOfWeek == DayOfWeek.SUNDAY) {
        recordsLocalForDate.minusDays(1).get(WeekFields.of(Locale.US).weekOfWeekBasedYear())
    }  else {
        recordsLocalForDate.get(WeekFields.of(Locale.US).weekOfWeekBasedYear())
    }
     year = recordsLocalForDate.year
     // The leap flag matters only for February: a leap year gives 29, any other year 28.
     lengthOfMonth = recordsLocalForDate.month.length(recordsLocalForDate.isLeapYear)
     dateUTC = recordsUTCForDate.toRealmInstant()


    val pendingSleepEdit = PendingSleepEdit()
    pendingSleepEdit.createdAt = RealmInstant.now()
    // Null blocks become an empty list, as Realm lists cannot be null.
    pendingSleepEdit.blocks = sleepEdit.blocks?.let {
        realmListOf<SleepBlockDbEntry>().apply {
            addAll(it.map {blockRHR->
                SleepBlockDbEntry().apply {
                    pendingStart = blockRHR.start
                    pendingEnd = blockRHR.end
                    pendingMinutes = blockRHR.minutes
                }
            })
        }
    } ?: realmListOf()
    pendingSleepEdit.endTime = sleepEdit.endTime
    pendingSleepEdit.startTime = sleepEdit.startTime
    pendingSleepEdit.date = sleepEdit.date
    pendingSleepEdit.forDate = sleepEdit.forDate
    pendingSleepEdit.last_confirmed_timestamp = sleepEdit.last_confirmed_timestamp
    pendingSleepEdit.doNotTrack = sleepEdit.do_not_track
    pendingSleepEdit.time_in_bed_start = sleepEdit.time_in_bed_start
    pendingSleepEdit.timezone = sleepEdit.timezone
    pendingSleepEdit.timeToFallSleep = timeFallAsleep

    // The start comes from the first block and the end from the last block. With null blocks both
    // become null. With an empty list, an empty string is passed to the lookup.
    sleepStartTime = sleepEdit.blocks?.let { repo.getDateForBlockTime(sleepEdit.timezone, it.firstOrNull()?.start ?: "")?.time?.toDouble() }
    sleepEndTime = sleepEdit.blocks?.let { repo.getDateForBlockTime(sleepEdit.timezone, it.lastOrNull()?.end ?: "")?.time?.toDouble() }
    // The !! throws if the time string cannot be parsed. Only the UTC half of the converted pair
    // is stored.
    sleepEdit.endTime?.let { timeString ->
        val localDate = repo.getLocalDateFromStringDate(sleepEdit.timezone, timeString)!!
        val (local, utc ) = repo.convertToZoneAndUTC(localDate, sleepEdit.timezone)
        this.primarySleepEndTime = utc.toRealmInstant()
    }
    sleepEdit.startTime?.let { timeString ->
        val localDate = repo.getLocalDateFromStringDate(sleepEdit.timezone, timeString)!!
        val (local, utc ) = repo.convertToZoneAndUTC(localDate, sleepEdit.timezone)
        this.primarySleepStartTime = utc.toRealmInstant()
    }

    // Null when no restedness answer accompanies the edit.
    pendingSleepEdit.restednessSurveyResponse = restednessResponse?.text



    this.pendingSleepEdit = pendingSleepEdit
}
