/*
 * Opens one Realm database when constructed, with a fixed list of object classes, and shares that
 * handle with a lifestyle-tag manager and an audio-session manager. Its methods persist and read
 * onboarding state, app and notification settings, survey answers, sleep records, updates-feed and
 * multi-answer responses, and entitlements. Most writes pass a separate block object, built from
 * the call's arguments and sometimes this repository, to realm.writeBlocking. Reads either query
 * the realm directly or run a block that fills a Ref holder or calls a callback. The sleep-record
 * builder and the cascading delete are MutableRealm extensions, so they can only run inside a
 * write transaction, and a sleep edit can be held in memory with cacheEdit until
 * preserveCachedEdit writes it.
 */
package io.garriren.sleepwatch.di.components.modules

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.gson.Comparisons
import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import io.garriren.sleepwatch.model.gson.SleepData
import io.garriren.sleepwatch.model.gson.SleepTotal
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerConfiguration
import io.garriren.sleepwatch.model.gson.updatesfeed.UpdateFeedType
import io.garriren.sleepwatch.model.manager.AudioSessionRealmManager
import io.garriren.sleepwatch.model.manager.LifestyleTagManager
import io.garriren.sleepwatch.model.realmobjects.AppState
import io.garriren.sleepwatch.model.realmobjects.AudioDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.BloodOxygenSleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeatureDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.ComparisonsDbEntry
import io.garriren.sleepwatch.model.realmobjects.CurrentForLocalSleepDateContextWindowTimesDbEntry
import io.garriren.sleepwatch.model.realmobjects.EpochDecibleDbEntry
import io.garriren.sleepwatch.model.realmobjects.FatiguenessQuestionResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.LoudNoiseSpikeDetectionDbEntry
import io.garriren.sleepwatch.model.realmobjects.MiscDbEntry
import io.garriren.sleepwatch.model.realmobjects.MultiAnswerResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.MultiAnswerResponseItemDbEntry
import io.garriren.sleepwatch.model.realmobjects.NotificationSettingDbEntry
import io.garriren.sleepwatch.model.realmobjects.PendingSleepEdit
import io.garriren.sleepwatch.model.realmobjects.PendingUserInfo
import io.garriren.sleepwatch.model.realmobjects.RecordingFormatDbEntry
import io.garriren.sleepwatch.model.realmobjects.RespiratoryRateSleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.RestednessQuestionResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.SettingsState
import io.garriren.sleepwatch.model.realmobjects.SleepActivitySampleDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepAnalysisStageSampleDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepAnalysisStageSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepBlockDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepStagesTotalDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepStagesTotalSessions
import io.garriren.sleepwatch.model.realmobjects.SleepStagesTotalStageDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepWatchScoreDbEntry
import io.garriren.sleepwatch.model.realmobjects.SoundBoundDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagAnswerDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectedNameDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.model.realmobjects.ThisDateComparisonFeatureDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.ThisDateComparisonsDbEntry
import io.garriren.sleepwatch.model.realmobjects.TopSnoreSegmentDbEntry
import io.garriren.sleepwatch.model.realmobjects.UpdatesFeedInfoCreatedAtDbEntry
import io.garriren.sleepwatch.model.realmobjects.UpdatesFeedInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.UpdatesFeedInfoLastViewsAtDbEntry
import io.garriren.sleepwatch.model.realmobjects.UpdatesFeedResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.generatePrimaryKeyForMultiAnswerResponse
import io.garriren.sleepwatch.network.RHR.SleepBlockRHR
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.network.SettingsManager
import io.garriren.sleepwatch.network.responses.EntitlementDbEntry
import io.garriren.sleepwatch.network.responses.EntitlementsResponse
import io.garriren.sleepwatch.network.responses.MultiAnswerResponse
import io.garriren.sleepwatch.network.responses.SingleAnswerResponse
import io.garriren.sleepwatch.network.responses.UpdatesFeedResponse
import io.garriren.sleepwatch.onboarding.OnboardingInfo
import io.garriren.sleepwatch.util.DateUtil
import io.garriren.sleepwatch.util.getBloodOxygenSleepInfo
import io.garriren.sleepwatch.util.getComparisonsFromSleepTotal
import io.garriren.sleepwatch.util.getCurrentForLocalSleepDateContextWindowTimes
import io.garriren.sleepwatch.util.toRealmInstant
import io.garriren.sleepwatch.view.pages.today.sheets.FatiguenessResponseValues
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.DateTimeException
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Built by constructor injection with the application context. That context supplies the files
 * directory for the database and is handed on to the audio-session manager. Each instance opens
 * its own Realm in its init blocks.
 */
class RealmRepoImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : RealmRepo {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this log comes
     * before the realm is opened below.
     */
    init {
        Log.d("Realm", "module created")
    }

    /**
     * Assigned exactly once in the second init block. Every method in this class reads or writes
     * through this single handle, and the two managers below hold the same instance.
     */
    override val realm: Realm
    /**
     * Created in init from the realm handle, so tag operations run against the same database as
     * the sleep records.
     */
    private val tagManager: LifestyleTagManager
    private val audioSessionManager: AudioSessionRealmManager

    /**
     * The realm has to be assigned before the two managers, because both managers take it as a
     * constructor argument.
     */
    init {
        // Every class persisted here, including the nested children linked from a sleep record,
        // must appear in this schema set, or Realm rejects writes of that type. If a class's
        // fields change while schemaVersion stays the same, opening the existing file fails, so
        // such changes need the version raised.
        realm = Realm.open(
            RealmConfiguration.Builder(
                schema = setOf(
                    AppState::class,
                    PendingUserInfo::class,
                    SleepInfoDbEntry::class,
                    MiscDbEntry::class,
                    RestednessQuestionResponseDbEntry::class,
                    FatiguenessQuestionResponseDbEntry::class,
                    SleepWatchScoreDbEntry::class,
                    ComparisonsDbEntry::class,
                    ThisDateComparisonsDbEntry::class,
                    BloodOxygenSleepInfoDbEntry::class,
                    RespiratoryRateSleepInfoDbEntry::class,
                    AudioRecordingSessionDbEntry::class,
                    SleepAnalysisStageSessionDbEntry::class,
                    SleepStagesTotalDbEntry::class,
                    PendingSleepEdit::class,
                    LoudNoiseSpikeDetectionDbEntry::class,
                    TopSnoreSegmentDbEntry::class,
                    ComparisonFeatureDataDbEntry::class,
                    SleepAnalysisStageSampleDbEntry::class,
                    SleepBlockDbEntry::class,
                    SleepStagesTotalSessions::class,
                    ThisDateComparisonFeatureDataDbEntry::class,
                    AudioDataDbEntry::class,
                    SoundBoundDbEntry::class,
                    EpochDecibleDbEntry::class,
                    SleepStagesTotalStageDataDbEntry::class,
                    AudioDataDbEntry::class,
                    SoundBoundDbEntry::class,
                    RecordingFormatDbEntry::class,
                    SettingsState::class,
                    NotificationSettingDbEntry::class,
                    CurrentForLocalSleepDateContextWindowTimesDbEntry::class,
                    TagSelectorDbEntry::class,
                    TagAnswerDbEntry::class,
                    TagInstanceDbEntry::class,
                    TagSelectedNameDbEntry::class,
                    UpdatesFeedResponseDbEntry::class,
                    UpdatesFeedInfoDbEntry::class,
                    UpdatesFeedInfoCreatedAtDbEntry::class,
                    UpdatesFeedInfoLastViewsAtDbEntry::class,
                    MultiAnswerResponseDbEntry::class,
                    MultiAnswerResponseItemDbEntry::class,
                    SleepActivitySampleDbEntry::class,
                    EntitlementDbEntry::class,
                )
            )
                // Realm's JVM library would put the file in the working directory; on Android it
                // lives in the app's files directory.
                .directory(context.filesDir.path)
                .schemaVersion(2).build()
        )

        // Receives the already opened realm, so tag queries and writes see the same transactions
        // as this repository.
        tagManager = LifestyleTagManager(realm)
        audioSessionManager = AudioSessionRealmManager(context, realm)
    }

    /**
     * Unlike most writers here, this uses the suspending realm.write. The caller suspends until
     * the transaction commits instead of blocking its thread.
     */
    override suspend fun setOnboardingCompletedDate(date: ZonedDateTime?) {
        realm.write(SetOnboardingCompletedDateWrite(date))
    }

    /**
     * The block stores its result into this holder's element field. Ref.ObjectRef starts with a
     * null element, so the method returns null whenever the block assigns nothing.
     */
    override suspend fun getOnboardingCompletedDate(): ZonedDateTime? {
        val onboardingCompletedDate = Ref.ObjectRef<ZonedDateTime>()
        val onboardingCompletedDateRead = OnboardingCompletedDateBlock(onboardingCompletedDate)
        // A write transaction is used only to run the read block. The holder is read after
        // writeBlocking returns, so the value is complete by then.
        realm.writeBlocking(onboardingCompletedDateRead)
        return onboardingCompletedDate.element
    }

    /**
     * writeBlocking holds the calling thread until the transaction commits, even though this
     * function is declared suspend.
     */
    override suspend fun updateAppSettingRestedness(enabled: Boolean) {
        realm.writeBlocking(UpdateAppSettingRestednessWrite(enabled))
    }

    override suspend fun updateAppSettingFatigueness(enabled: Boolean) {
        realm.writeBlocking(UpdateAppSettingFatiguenessWrite(enabled))

    }

    override suspend fun updateAppSettingAlgoParams(sleepAlgoParams: SleepAlgorithmParams) {
        realm.writeBlocking(UpdateAppSettingAlgoParamsWrite(sleepAlgoParams))
    }

    override suspend fun updateAppSettingSmartReminders(enabled: Boolean) {
        realm.writeBlocking(UpdateAppSettingSmartRemindersWrite(enabled))
    }

    /**
     * Passes a parameterless block object, so every call runs the same block with no arguments. It
     * blocks until the commit finishes.
     */
    override suspend fun initAppSettings() {
        realm.writeBlocking(AppSettingsInitBlock)
    }

    override suspend fun initNotificationSettings() {
        realm.writeBlocking(NotificationSettingsInitBlock)
    }

    override suspend fun updateNotificationSettingDailySleepReport(enabled: Boolean) {
        realm.writeBlocking(UpdateNotificationSettingDailySleepReportWrite(enabled))
    }

    override suspend fun updateNotificationSettingMiddayWaking(enabled: Boolean) {
        realm.writeBlocking(UpdateNotificationSettingMiddayWakingWrite(enabled))
    }

    override suspend fun updateNotificationSettingSoonAfterWaking(enabled: Boolean) {
        realm.writeBlocking(UpdateNotificationSettingSoonAfterWakingWrite(enabled))
    }

    override suspend fun updateNotificationSettingSoonBeforeSleep(enabled: Boolean) {
        realm.writeBlocking(UpdateNotificationSettingSoonBeforeSleepBlock(enabled))
    }

    /**
     * onSuccess goes into the write block, so whether and when it runs depends on that block, not
     * on this method.
     */
    override suspend fun createOrUpdateRestednessSurveyResponse(
        response: RestednessResponseValues,
        sleepForDate: String,
        onSuccess: (() -> Unit)?
    ) {
        // The response is written on an IO scope after a short delay; the caller doesn't wait for it
        val exceptionHandler = RestednessSurveyExceptionHandler(CoroutineExceptionHandler.Key)

        // Each call creates a new scope that no lifecycle owns. Failures inside the launched
        // coroutine go to the handler instead of the caller, and this method returns as soon as
        // launch is called.
        val coroutineScope = CoroutineScope(Dispatchers.IO + exceptionHandler)
        coroutineScope.launch {
            // The write starts at least 1.5 seconds after the call, so a read made right after
            // this method returns may not see the response yet.
            delay(1_500)
            // The value returned by writeBlocking becomes the coroutine's result and is discarded.
            return@launch realm.writeBlocking(
                RestednessSurveyResponseWriteBlock(sleepForDate, response, onSuccess)
            )
        }
    }

    /**
     * Unlike the restedness variant, this write runs at once on the caller's thread, with no delay
     * and no separate scope.
     */
    override suspend fun createOrUpdateFatiguenessSurveyResponse(
        response: FatiguenessResponseValues,
        sleepForDate: String,
    ) {
        realm.writeBlocking(FatiguenessSurveyResponseWriteBlock(sleepForDate, response))
    }

    override suspend fun createPendingUserInfo(onboardingInfo: OnboardingInfo) {
        realm.writeBlocking(PendingUserInfoWriteBlock(onboardingInfo))
    }

    override suspend fun markUserInfoAsUploaded() {
        // A fresh empty holder is passed in and never read afterwards, so nothing the block puts
        // into it reaches the caller.
        realm.writeBlocking(MarkUserInfoAsUploadedBlock(Ref.ObjectRef()))
    }

    override suspend fun findPendingSleepEdits(onSleepEditsFound: (List<SleepEditRHR>) -> Unit) {
        // The block queries the outer realm, not the transaction receiver, so it reads committed
        // data. Nothing in the block writes.
        realm.writeBlocking {
            // This null is bound to $0, so the query keeps only entries whose pendingSleepEdit
            // link is set.
            val json = null
            val items: RealmResults<SleepInfoDbEntry> =
                this@RealmRepoImpl.realm.query<SleepInfoDbEntry>("pendingSleepEdit != $0", json).find()
            val sleepEdits = mutableListOf<SleepEditRHR>()
            // The null check below repeats the query filter. An entry that passes both becomes
            // exactly one SleepEditRHR.
            items.toRealmList().toList().forEach { sleepInfo ->
                if (sleepInfo.pendingSleepEdit != null) {
                    val sleepBlockRHRList = mutableListOf<SleepBlockRHR>()

                    // A pending edit with no block list yields an edit with an empty blocks list,
                    // not a failure.
                    if (sleepInfo.pendingSleepEdit!!.blocks != null) {
                        sleepInfo.pendingSleepEdit!!.blocks!!.forEach {
                            // Each pending block must have start, end and minutes set. A null
                            // throws NullPointerException out of writeBlocking, and then the
                            // callback is never called.
                            sleepBlockRHRList.add(
                                SleepBlockRHR(
                                    start = it.pendingStart!!, end = it.pendingEnd!!,
                                    minutes = it.pendingMinutes!!
                                )
                            )
                        }
                    }
                    Log.d(
                        "SleepInfo",
                        "end time ${sleepInfo.pendingSleepEdit!!.endTime} start time ${sleepInfo.pendingSleepEdit!!.startTime} date ${sleepInfo.pendingSleepEdit!!.date}" +
                                " for date ${sleepInfo.pendingSleepEdit!!.forDate} do not track ${sleepInfo.pendingSleepEdit!!.doNotTrack}"
                    )
                    // Missing strings become "", doNotTrack becomes false and timeToFallAsleep
                    // becomes 0.0, so every edit has non-null fields.
                    sleepEdits.add(
                        SleepEditRHR(
                            blocks = sleepBlockRHRList,
                            endTime = sleepInfo.pendingSleepEdit!!.endTime ?: "",
                            startTime = sleepInfo.pendingSleepEdit!!.startTime ?: "",
                            date = sleepInfo.pendingSleepEdit!!.date ?: "",
                            forDate = sleepInfo.pendingSleepEdit!!.forDate ?: "",
                            last_confirmed_timestamp = sleepInfo.pendingSleepEdit!!.last_confirmed_timestamp
                                ?: "",
                            do_not_track = sleepInfo.pendingSleepEdit!!.doNotTrack ?: false,
                            time_in_bed_start = sleepInfo.pendingSleepEdit!!.time_in_bed_start
                                ?: "",
                            timezone = sleepInfo.pendingSleepEdit!!.timezone ?: "",
                            timeToFallAsleep = sleepInfo.pendingSleepEdit!!.timeToFallSleep ?: 0.0,
                        )
                    )
                }
            }
            // Called once inside the transaction with the whole list. It gets an empty list when
            // no entry has a pending edit.
            onSleepEditsFound(sleepEdits)
        }
    }

    /**
     * Looks up by the forDate string, the same key the seven-day and seven-month queries match.
     * When several entries share a date, the first in query order is returned, and null when none
     * match.
     */
    override suspend fun getSleepInfoDbEntry(forDate: String): SleepInfoDbEntry? {
        val sleepData: SleepInfoDbEntry?
        val items: RealmResults<SleepInfoDbEntry> =
            realm.query<SleepInfoDbEntry>("forDate == $0", forDate).find()
        Log.d("resquery", "${items.toString()}")
        sleepData = items.firstOrNull()
        return sleepData
    }

    override suspend fun hasSleepTrackedForToday(): Boolean {
        // Today is taken in the device's zone and formatted like forDate. A record keyed under
        // another zone's date is not found around midnight.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val todayOnly = LocalDate.now().format(formatter)
        val items = realm.query<SleepInfoDbEntry>("forDate == '${todayOnly}'").find()
        // Returns false both when no entry exists for today and when the entry reports no tracked
        // sleep.
        return items.firstOrNull()?.hasSleepTracked() == true
    }

    override suspend fun getLastSevenDaysOfSleep(): List<SleepInfoDbEntry> {
        // One slot per day from six days ago (index 0) to today (index 6), null where no entry exists
        fun padSleepDataList(sleepInfoList: List<SleepInfoDbEntry>): List<SleepInfoDbEntry?> {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val today = LocalDate.now()
            val entriesByDate = sleepInfoList.associateBy { LocalDate.parse(it.forDate, formatter) }
            val padded = ArrayList<SleepInfoDbEntry?>(7)
            // Slot i holds the entry for (6 - i) days ago. Example: entries for today and three
            // days ago fill slots 6 and 3, leaving the other five null.
            for (i in 0 until 7) {
                padded.add(entriesByDate[today.minusDays((6 - i).toLong())])
            }
            return padded
        }

        // The formatter must match how forDate is stored, or the IN list matches nothing.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val today = LocalDate.now()

        // Today down to six days ago
        val targetDates: List<String> = (0..6).map { offset ->
            today.minusDays(offset.toLong()).format(formatter)
        }
        for (item in targetDates) {
            Log.d("LASTSEVENDAYS", "${item}")
        }
        // Single query matching the local sleep day (forDate)
        val inList = "forDate IN {" + targetDates.joinToString(",") { "'$it'" } + "}"
        val items = realm.query<SleepInfoDbEntry>(inList).find()
        Log.d("LASTSEVENDAYS7", "${items.toString()}")
        // After padding, nulls are dropped. The result is ordered oldest to newest, holds at most
        // seven entries, and misses the days with no record.
        return padSleepDataList(items).filterNotNull()
    }

    override suspend fun getLastSevenMonthsOfSleep(): List<SleepInfoDbEntry> {
        // Every day from the first of the month six months ago through today
        fun getLastSevenMonthsDays(): List<String> {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val today = LocalDate.now()
            // withDayOfMonth(1) anchors the range at a month start, so the range length depends on
            // today's day of month.
            var day = today.minusMonths(6).withDayOfMonth(1)
            val days = mutableListOf<String>()
            while (!day.isAfter(today)) {
                days.add(day.format(formatter))
                day = day.plusDays(1)
            }
            return days
        }

        // Matched by forDate, the local sleep day; only days with an entry are returned
        val targetDates: List<String> = getLastSevenMonthsDays()
        // One IN query covers all the dates at once. No sort is applied, so results come back in
        // the realm's default order.
        val inList: String =
            "forDate IN {" + targetDates.joinToString(",") { "'$it'" } + "}"
        val sleepInfoList =
            realm.query<SleepInfoDbEntry>(inList).find()
                .toList()
        for (item in sleepInfoList) {
            Log.d("LASTSEVENMONTHS", "${item.forDate}")
        }
        Log.d("LASTSEVENMONTHS", "${sleepInfoList.toString()}")
        // Only days that have an entry are returned, so a month with no sleep data contributes
        // nothing.
        return sleepInfoList
    }

    @Throws(ParseException::class)
    override suspend fun fourOrMoreDaysOfHistory(targetDate: String) {
        // Parsed in the device zone to midnight. An input not in yyyy-MM-dd form throws
        // ParseException to the caller.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val newFormat = simpleDateFormat.parse(targetDate)

        val calendar = Calendar.getInstance()
        calendar.time = newFormat
        // Six days back from the target midnight, so the range below spans seven calendar days
        // counting both ends.
        calendar.add(Calendar.DAY_OF_YEAR, -6)

        // This range query uses the fromDate field with java.util.Date arguments, not the forDate
        // string used by the other date queries.
        val items = realm.query<SleepInfoDbEntry>(
            "fromDate >= $0 AND fromDate <= $1",
            calendar.time,
            newFormat
        ).find()
        Log.d(
            "Realm 7day", "${items.toString()}"
        )
        // A Realm results flow emits the current results and then every change. The collect call
        // therefore suspends until the calling coroutine is cancelled.
        items.asFlow().collect(FourOrMoreDaysOfHistoryCollector)
    }

    /**
     * displayable and the optional restedness response are passed straight into the block along
     * with the edit.
     */
    override suspend fun createPendingSleepInfoFromSleepEdit(
        sleepEdit: SleepEditRHR,
        timeFallAsleep: Double,
        restednessResponse: RestednessResponseValues?,
        displayable: Boolean
    ) {
        // The block also receives this repository, so it can call this class's helpers from inside
        // the transaction.
        realm.writeBlocking(
            PendingSleepInfoWriteBlock(
                sleepEdit,
                displayable,
                this@RealmRepoImpl,
                timeFallAsleep,
                restednessResponse
            )
        )
    }

    override suspend fun preserveCachedEdit() {
        // Does nothing when no edit is cached. The cached edit is always written as displayable,
        // and the cache is left in place until clearCachedEdit is called.
        cachedEdit?.let {
            createPendingSleepInfoFromSleepEdit(
                it.edit,
                it.timeToFallAsleep,
                it.restednessResponse,
                displayable = true
            )
        }
    }

    /**
     * Replaces any previously cached edit. It is not suspend because it only assigns the in-memory
     * field and touches no database.
     */
    override fun cacheEdit(
        edit: SleepEditRHR,
        timeToFallAsleep: Double,
        restednessResponse: RestednessResponseValues?
    ) {
        cachedEdit = CachedEdit(edit, timeToFallAsleep, restednessResponse)
    }

    override fun clearCachedEdit() {
        cachedEdit = null
    }

    override suspend fun getPendingUserInfo(): OnboardingInfo? {
        // Same holder pattern as getOnboardingCompletedDate: null is returned when the block
        // stores nothing.
        val onboardingInfo = Ref.ObjectRef<OnboardingInfo>()
        val pendingUserInfoRead = PendingUserInfoBlock(onboardingInfo)
        realm.writeBlocking(pendingUserInfoRead)
        return onboardingInfo.element
    }

    /**
     * Builds one managed SleepInfoDbEntry, with all its nested children, from a server SleepTotal.
     * tagInfoObtained decides whether tag instances come from the server payload or stay the ones
     * already stored for that date.
     */
    internal fun MutableRealm.initSleepInfoDbEntryFromSleepTotal(
        sleepTotal: SleepTotal,
        sleepData: SleepData?,
        tagInfoObtained: Boolean = false
    ) {
        // The record's date string becomes local midnight. The !! throws and aborts the whole
        // transaction if it cannot be parsed.
        val dayMidnight = DateUtil.Local.dayOnlyLocalDateTime(sleepTotal.date)!!
        // ZoneId.of throws DateTimeException for a malformed id and its subclass
        // ZoneRulesException for an unknown region, so both cases, and a null id, fall back to the
        // device zone.
        val tzRecord: String = try {
            if (sleepTotal.timezoneOfRecord == null) {
                throw DateTimeException("null timeZoneOfRecord")
            }
            ZoneId.of(sleepTotal.timezoneOfRecord).id
        } catch (e: DateTimeException) {
            ZoneId.systemDefault().id
        }

        // Date parts come from the record's local date in its timezone; dateUTC holds the matching UTC time
        val (localDate, utcDateTime) = convertToZoneAndUTC(dayMidnight, tzRecord)

        // Tag instances already stored for this date. They are kept on the new entry when
        // tagInfoObtained is false.
        var tagInstances: RealmList<TagInstanceDbEntry> =
            query<TagInstanceDbEntry>("forDate == $0", sleepTotal.date).find().toRealmList()

        Log.d("TagInstancesQuery", "Found ${tagInstances.size} tag instances for date ${sleepTotal.date}")
        tagInstances.forEach { tagInstance ->
            Log.d("TagInstance", "TagInstance: ${tagInstance._id}")
        }

        // The new object is made managed right away. Every assignment in the apply block below
        // then writes directly into this transaction.
        val sleepInfoDbEntry = copyToRealm(SleepInfoDbEntry(), updatePolicy = UpdatePolicy.ALL)
        sleepInfoDbEntry.apply {
            forDate = sleepTotal.date
            hasRetrievedAutoTagsFromServer = tagInfoObtained
            if (tagInfoObtained) {
                // Replaces the stored tag list with the server's tags. A null server list becomes
                // an empty list, so stored tags are dropped from this entry.
                tagInstances = sleepTotal.tagIntances?.map { tagInstance ->
                    Log.d("TagInstance", "TagInstance: ${tagInstance}")

                    // The lookup goes through the outer realm, so it sees selectors committed
                    // before this transaction began.
                    val existing: TagSelectorDbEntry? = this@RealmRepoImpl.realm.query<TagSelectorDbEntry>(
                        "tagSelectorId == $0", tagInstance.tagSelector.tag_selector_id
                    ).find().firstOrNull()
                    Log.d("TagInstance", "Existing Tag Selector?: ${existing?.tagSelectorId}")

                    // findLatest maps the committed selector into this transaction so it can be
                    // linked. Otherwise a new unmanaged selector is built, and it is copied into
                    // the realm when the list is assigned.
                    val tagSelectorDbEntry = existing?.let { findLatest(it) } ?: TagSelectorDbEntry().apply {
                        tagSelectorId = tagInstance.tagSelector.tag_selector_id
                        name = tagInstance.tagSelector.name
                        analysisGroup = tagInstance.tagSelector.analysis_group
                        userInterfaceGroup = tagInstance.tagSelector.user_interface_group
                        keywords = tagInstance.tagSelector.keywords
                        valueType = tagInstance.tagSelector.value_type
                        questionTemplate = tagInstance.tagSelector.question_template
                        surveyVersion = tagInstance.tagSelector.survey_version
                        // Each selected-name map entry becomes one key and name pair. A null map
                        // gives an empty list.
                        selectedNames = tagInstance.tagSelector.selected_name
                            ?.map {
                                TagSelectedNameDbEntry().apply {
                                    key = it.key
                                    name = it.value
                                }
                            }
                            ?.toRealmList() ?: realmListOf()
                    }

                    val dipEntry = TagInstanceDbEntry().apply {
                        this.tagSelector = tagSelectorDbEntry
                        // forDate is set only when the selector carries a sleep date, so otherwise
                        // the instance keeps its default.
                        tagInstance.tagSelector.sleepDate?.let { sleepDate ->
                            forDate = sleepDate
                        }
                        // A missing index is stored as 0.0, and a missing value leaves tagAnswer
                        // null instead of creating an empty answer.
                        index = tagInstance.tagSelector.index?.toDouble() ?: 0.0
                        tagAnswer = tagInstance.tagSelector.value?.let { tagAnswerString ->
                            TagAnswerDbEntry().apply {
                                stringValue = tagAnswerString
                            }
                        }
                    }
                    dipEntry
                }?.toRealmList() ?: emptyList<TagInstanceDbEntry>().toRealmList()
            }
            // Runs for both branches: the stored instances when tag info was not obtained, the
            // server's instances when it was.
            tagInstanceList = tagInstances

            // The question object is created only when questions, fatigueness and its response are
            // all present. Otherwise the field keeps its default.
            if (sleepTotal.questions != null && sleepTotal.questions.fatigueness != null
                && sleepTotal.questions.fatigueness.response != null
            ) {
                fatiguenessQuestionResponse = FatiguenessQuestionResponseDbEntry().apply {
                    this.forDate = sleepTotal.date
                    responded = sleepTotal.questions.fatigueness.enrolled
                    enrolled = true
                    responseId = sleepTotal.questions.fatigueness.response.responseId
                }
            }

            // Built the same way as the fatigueness response above, under the same all-present
            // condition.
            if (sleepTotal.questions != null && sleepTotal.questions.restedness != null
                && sleepTotal.questions.restedness.response != null
            ) {
                restednessQuestionResponse = RestednessQuestionResponseDbEntry().apply {
                    this.forDate = sleepTotal.date
                    responded = sleepTotal.questions.restedness.enrolled
                    enrolled = true
                    responseId = sleepTotal.questions.restedness.response.responseId
                }
            }

            // Comes only from sleepData. It stays null when sleepData is null or carries no
            // context window times.
            currentForLocalSleepDateContextWindowTimes =
                sleepData?.currentForLocalSleepDateContextWindowTimes?.let { contextTimes ->
                    getCurrentForLocalSleepDateContextWindowTimes(contextTimes)
                }
            displayableInUI = true
            restfulSleepPercentage = sleepTotal.restfulPercentage
            // Comes from the record's local midnight converted to UTC, not from the device's
            // midnight.
            dateUTC = utcDateTime.toRealmInstant()
            sleepingHeartRate = sleepTotal.sleepingHeartRate?.toDouble()
            userConfirmed = false
            Log.d("TimeZoneRealm", "${tzRecord}")
            // java.time numbers the days Monday = 1 through Sunday = 7.
            dayOfWeek = localDate.dayOfWeek.value
            Log.d("DateZone", "day of week $dayOfWeek")

            dayOfMonth = localDate.dayOfMonth
            monthYear = localDate.monthValue
            dayOfYear = localDate.dayOfYear
            // Example: a Sunday is looked up as the Saturday before it, so it gets that US week's
            // number and weeks effectively run Monday through Sunday.
            weekYear = when (localDate.dayOfWeek) {
                DayOfWeek.SUNDAY -> localDate.minusDays(1)  // in case sunday is beginning of the YearWeek
                else -> localDate
            }.get(WeekFields.of(Locale.US).weekOfWeekBasedYear())

            year = localDate.year
            // Example: February gives 29 in a leap year and 28 otherwise.
            lengthOfMonth = localDate.month.length(localDate.isLeapYear)
            isResponseFromServer = false
            needsUpdatedDataFromServer = false
            localChangeSyncedToServer = false
            doNotTrack = sleepTotal.doNotTrack ?: false
            userSleepSensitivityLevel = sleepTotal.sleepAlgorithmParams?.sleepSensitivityLevel
            sleepGoalAmount = sleepTotal.sleepAlgorithmParams?.sleepGoalAmount?.toDouble()
            sleepTrackingMode = sleepTotal.sleepTrackingMode ?: ""
            // Each block's start and end are parsed by the SleepTotal. If either one fails to
            // parse, the block is still stored, but with neither time set.
            blocks = sleepTotal.blocks?.map { sleepBlock ->
                SleepBlockDbEntry().apply {
                    val sleepStart = sleepTotal.getDateForBlockTime(sleepBlock.start)
                    val sleepEnd = sleepTotal.getDateForBlockTime(sleepBlock.end)
                    sleepStart?.let { start ->
                        sleepEnd?.let { end ->
                            this.start = RealmInstant.from((start.time / 1000).toLong(), 0)
                            this.end = RealmInstant.from((end.time / 1000).toLong(), 0)
                        }
                    }
                }
            }?.toRealmList() ?: realmListOf()

            // Set only when a primary end time exists. It is shifted from the record's zone to UTC
            // before being stored.
            sleepTotal.getPrimarySleepEndTime(tzRecord)?.let {
                val (_, primarySleepEndDate) = convertToZoneAndUTC(it, tzRecord)
                Log.d("CreateSleepInfo", "primary end ${primarySleepEndDate}")
                primarySleepEndTime = primarySleepEndDate.toRealmInstant()
            }

            sleepTotal.getPrimarySleepStartTime(tzRecord)?.let {
                val (_, primarySleepStartDate) = convertToZoneAndUTC(it, tzRecord)
                primarySleepStartTime = primarySleepStartDate.toRealmInstant()
            }
            // Scaled by 60, so 15 becomes 900. A null input stays null.
            howLongToFallAsleep = sleepTotal.timeToFallAsleep?.times(60)
            totalSleepTime = sleepTotal.minutes?.let { (it.times(60.0)) }

            // set sleepStartTime and sleepEndTime
            sleepTotal.blocks?.let { blocks ->
                if (blocks.isNotEmpty()) {
                    val startBlockDateTime =
                        sleepTotal.getDateForBlockTime(blocks.firstOrNull()?.start ?: "")
                    // Date.time is epoch milliseconds, so these two fields are milliseconds stored
                    // as Double, unlike the second-precision block instants.
                    sleepStartTime = startBlockDateTime?.time?.toDouble()

                    val endBlockDateTime =
                        sleepTotal.getDateForBlockTime(blocks.lastOrNull()?.end ?: "")
                    sleepEndTime = endBlockDateTime?.time?.toDouble()
                }
            }

            dippingRatio = sleepTotal.dipping?.ratio1
            restfulSleepAmount = sleepTotal.restful?.toDouble()?.times(60.0)
            // The blood-pressure and sleeping HRV fields default to 0.0, while the waking and
            // 24-hour HRV fields stay null when missing.
            misc = MiscDbEntry().apply {
                avg24HRdiaBP = sleepTotal.misc?.avg24hrDiaBp ?: 0.0
                avg24HRsysBP = sleepTotal.misc?.avg24hrSysBp ?: 0.0
                avgWakingHRV60secSDNN = sleepTotal.misc?.avgWakingHrv60SecSdnn
                avg24hrHRV60secSDN = sleepTotal.misc?.avg24hrHrv60SecSdn
                avgSleepingHRV60secSDNN = sleepTotal.misc?.avgSleepingHrv60SecSdnn ?: 0.0
            }
            sleepRhythm = sleepTotal.sleepRhythm ?: 0.0
            timezoneOfRecordId = tzRecord
            sleepWatchScore = SleepWatchScoreDbEntry().apply {
                // Scores are converted to Long, so any fractional part is dropped. Missing scores
                // stay null, and a missing version becomes "".
                today = sleepTotal.sleepWatchScore?.today?.score?.toLong()
                overall = sleepTotal.sleepWatchScore?.overall?.score?.toLong()
                version = sleepTotal.sleepWatchScore?.version ?: ""
                Log.d(
                    "CreateSleepInfo",
                    "forDate ${sleepInfoDbEntry.forDate}  today ${today} overall  ${overall}"
                )
            }
            comparisons = getComparisonsFromSleepTotal(sleepTotal)
            // Starts as an empty container. Nothing from the SleepTotal fills it here.
            thisDateComparisons = ThisDateComparisonsDbEntry()
            primarySleepActivePercent = sleepTotal.primarySleepActivePercent
            primarySleepActiveCount = sleepTotal.primarySleepActiveCount?.toLong()
            primarySleepActiveMinutes = sleepTotal.primarySleepActiveMinutes?.toDouble()
            bloodOxygenSleepInfo = getBloodOxygenSleepInfo(sleepTotal)
            respiratoryRateSleepInfo = RespiratoryRateSleepInfoDbEntry().apply {
                forDate = sleepTotal.date
                avgSleepingRespiratoryRate = sleepTotal.respiratoryRate?.avgSleepRespiratoryRate ?: 0.0
            }
            // Each session in sleepStagesBySession becomes one session entry. Its samples use the
            // same start and end parsing as the blocks above.
            sleepAnalysisStageSessions = sleepTotal.sleepStagesBySession?.map { ss ->
                SleepAnalysisStageSessionDbEntry().apply {
                    forDate = sleepTotal.date
                    sleepAnalysisStageSamples = ss.map { sssample ->
                        SleepAnalysisStageSampleDbEntry().apply {

                            val sleepStart = sleepTotal.getDateForBlockTime(sssample.start)
                            val sleepEnd = sleepTotal.getDateForBlockTime(sssample.end)
                            sleepStart?.let { start ->
                                sleepEnd?.let { end ->
                                    this.start = RealmInstant.from((start.time / 1000).toLong(), 0)
                                    this.end = RealmInstant.from((end.time / 1000).toLong(), 0)
                                }
                            }

                            sleepStage = sssample.stage
                        }
                    }?.toRealmList() ?: realmListOf()
                }
            }?.toRealmList() ?: realmListOf()
            // The primary and all-sessions totals each get their own container and stage rows. A
            // missing stage list gives an empty list, not null.
            sleepStagesTotal = SleepStagesTotalDbEntry().apply {
                primarySession = SleepStagesTotalSessions().apply {
                    forDate = sleepTotal.date
                    sleepStagesStageData = sleepTotal.sleepStagesTotal?.primarySession?.getStages()?.map { stageType ->
                        SleepStagesTotalStageDataDbEntry().apply {
                            forDate = sleepTotal.date
                            stage = stageType?.stage
                            percent = stageType?.percent
                            percentOfSleep = stageType?.percentOfSleep
                            totalMinutes = stageType?.totalMinutes?.toDouble()
                        }
                    }?.toRealmList() ?: realmListOf()
                }
                allSessions = SleepStagesTotalSessions().apply {
                    forDate = sleepTotal.date
                    sleepStagesStageData = sleepTotal.sleepStagesTotal?.allSessions?.getStages()?.map { stageType ->
                        SleepStagesTotalStageDataDbEntry().apply {
                            forDate = sleepTotal.date
                            stage = stageType?.stage
                            percent = stageType?.percent
                            percentOfSleep = stageType?.percentOfSleep
                            totalMinutes = stageType?.totalMinutes?.toDouble()
                        }
                    }?.toRealmList() ?: realmListOf()
                }
            }
            sleepActivity = sleepTotal.sleepActivity?.map { sleepActivity ->
                SleepActivitySampleDbEntry().apply {
                    val activityStart = sleepTotal.getDateForBlockTime(sleepActivity.start)
                    val activityEnd = sleepTotal.getDateForBlockTime(sleepActivity.end)
                    activityStart?.let { start ->
                        activityEnd?.let { end ->
                            this.start = RealmInstant.from((start.time / 1000).toLong(), 0)
                            this.end = RealmInstant.from((end.time / 1000).toLong(), 0)
                        }
                    }
                    // A missing activity is stored as NaN, so it cannot be mistaken for a measured
                    // 0.
                    activity = sleepActivity.activity ?: Double.NaN
                }
            }?.toRealmList() ?: realmListOf()
            primaryAdvancedSessionString = sleepTotal.primaryAdvancedSession?.toString()
            sleepEfficiency = sleepTotal.sleepEfficiency
        }
    }

    /**
     * A null zone id falls back to the device zone, but a malformed id throws here, unlike the
     * catch used for tzRecord.
     */
    fun convertToZoneAndUTC(
        originalDateTime: LocalDateTime,
        timezoneOfRecord: String? = null
    ): Pair<LocalDate, LocalDateTime> {
        val zoneId = timezoneOfRecord?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
        // atZone resolves a wall time that falls in a daylight-saving gap by moving it forward by
        // the gap length. Example: 02:30 in a one-hour gap becomes 03:30.
        val offsetDateTime = originalDateTime.atZone(zoneId)
        val localDate = offsetDateTime.toLocalDate()
        val utcDateTime = offsetDateTime.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime()
        Log.d(
            "DateZone",
            "orignal date $originalDateTime converted by timezone to object date $localDate" + "utcDateTime $utcDateTime"
        )
        return Pair(localDate, utcDateTime)
    }

    override suspend fun createSleepInfoDbEntryFromDailySleepTotals(
        sleepTotals: List<SleepTotal>,
        settingsManager: SettingsManager,
        alias: String,
        token: String,
        deviceId: String,
    ) {
        // Only the totals and this repository reach the block. The settings manager, alias, token
        // and device id go no further than this method.
        realm.writeBlocking(
            CreateSleepInfoDbEntryFromDailySleepTotalsBlock(
                sleepTotals,
                this@RealmRepoImpl
            )
        )
    }

    /**
     * Realm does not delete linked objects along with their owner. Every child reachable from the
     * entry is deleted explicitly here, and the entry itself last.
     */
    internal fun MutableRealm.cascadeDeleteSleepInfo(sleepInfo: SleepInfoDbEntry?, preserveTags: Boolean = false) {
        Log.d("CASCADE DELETE", "")
        // A null entry deletes nothing.
        sleepInfo?.let { safe ->
            if (safe.pendingSleepEdit != null) {
                val pendingSleepEditDbEntry: PendingSleepEdit? = safe.pendingSleepEdit
                pendingSleepEditDbEntry?.let {
                    // Each list is copied with toList before deleting. Deleting an object removes
                    // it from the live list, and iterating that list while it shrinks would skip
                    // elements.
                    it.blocks?.toList()?.forEach { block ->
                        delete(block)
                    }
                    delete(it)
                }
            }
            safe.blocks?.toList()?.forEach { block ->
                delete(block)
            }
            safe.misc?.let { delete(it) }
            safe.restednessQuestionResponse?.let { delete(it) }
            safe.fatiguenessQuestionResponse?.let { delete(it) }
            safe.sleepWatchScore?.let { delete(it) }
            // Each comparison row is deleted before its container, because the rows can only be
            // reached through it.
            safe.comparisons?.let {
                it.data.toList().forEach { comparison ->
                    delete(comparison)
                }
                delete(it)
            }
            safe.thisDateComparisons?.let {
                it.data.toList().forEach { comparison ->
                    delete(comparison)
                }
                delete(it)
            }
            // The three window-time children are deleted before their parent.
            safe.currentForLocalSleepDateContextWindowTimes?.let {
                delete(it.soonAfterWaking)
                delete(it.soonBeforeSleep)
                delete(it.midWaking)
                delete(it)
            }
            safe.bloodOxygenSleepInfo?.let { delete(it) }
            safe.respiratoryRateSleepInfo?.let { delete(it) }

            // For every recording session, spikes and top snore segments are torn down before the
            // session itself.
            safe.recordingSessions?.let {
                it.toList().forEach { recordingSession ->
                    recordingSession.loudNoiseSpikeDetection.toList().forEach { spike ->
                        spike.audioData?.recordingFormat?.let { format -> delete(format) }
                        spike.soundBounds.toList().forEach { snoreSegment ->
                            delete(snoreSegment.modelInputURLs)
                            snoreSegment.audioData?.recordingFormat?.let { format ->
                                delete(format)
                            }
                            snoreSegment.audioData?.let { audio -> delete(audio) }
                            delete(snoreSegment)
                        }
                        // Epoch decibel rows exist only on loud-noise spikes. The top-snore loop
                        // below has no such step.
                        spike.epochDbs.toList().forEach { epochDecibel ->
                            delete(epochDecibel)
                        }
                        spike.audioData?.let { audio -> delete(audio) }
                        delete(spike)
                    }
                    recordingSession.topSnoreSegments.toList().forEach { spike ->
                        spike.audioData?.recordingFormat?.let { format -> delete(format) }
                        spike.soundBounds.toList().forEach { snoreSegment ->
                            delete(snoreSegment.modelInputURLs)
                            snoreSegment.audioData?.recordingFormat?.let { format ->
                                delete(format)
                            }
                            snoreSegment.audioData?.let { audio -> delete(audio) }
                            delete(snoreSegment)
                        }
                        spike.audioData?.let { audio -> delete(audio) }
                        delete(spike)
                    }
                    delete(recordingSession)
                }
            }
            // Stage samples are deleted before each stage session, for the same reachability
            // reason.
            safe.sleepAnalysisStageSessions?.let {
                it.toList().forEach { stageSession ->
                    stageSession.sleepAnalysisStageSamples?.toList()?.forEach { stageSample ->
                        delete(stageSample)
                    }
                    delete(stageSession)
                }
            }
            // Both session containers and their stage rows are deleted before the totals object
            // that links them.
            safe.sleepStagesTotal?.let {
                it.allSessions?.let {
                    it.sleepStagesStageData?.toList()?.forEach { stageData -> delete(stageData) }
                    delete(it)
                }
                it.primarySession?.let {
                    it.sleepStagesStageData?.toList()?.forEach { stageData -> delete(stageData) }
                    delete(it)
                }
                delete(it)
            }

            // With preserveTags set, tag instances stay in the database. Those whose forDate
            // matches can be picked up again by the forDate query in
            // initSleepInfoDbEntryFromSleepTotal.
            if (!preserveTags) {
                safe.tagInstanceList.toList().forEach {
                    delete(it)
                }
            }

            delete(safe)
        }
    }

    override suspend fun sleepInfoDbEntryHasAutoTagsFromServer(forDate: String): Boolean {
        // writeBlocking returns the block's result, so this Boolean is whatever the block computes
        // for the date.
        return realm.writeBlocking(SleepInfoDbEntryHasAutoTagsFromServerWrite(forDate))
    }

    override suspend fun createSleepInfoDbEntry(
        sleepData: SleepData,
        settingsManager: SettingsManager,
        alias: String,
        token: String,
        deviceId: String,
    ) {
        // Logged before the write. The settings manager, alias, token and device id go no further
        // than this method.
        Log.d("CreateSleepInfo", "totals length: ${sleepData.sleepTotals.size}")
        realm.writeBlocking(
            CreateSleepInfoDbEntryBlock(
                sleepData,
                this@RealmRepoImpl
            )
        )
    }


    /**
     * Get the UpdatesFeedResponse entry for the specified type
     * Creates a new (unsaved) entry if one doesn't exist
     */
    override suspend fun getUpdatesFeedResponse(type: UpdateFeedType): UpdatesFeedResponseDbEntry {
        // Find existing entry first
        val query = "id == $0"
        // The id is the feed type's value, so there is at most one match per type.
        val results = realm.query<UpdatesFeedResponseDbEntry>(query, type.value).find()
        val response = if (results.isEmpty()) {
            UpdatesFeedResponseDbEntry().apply {
                this.id = type.value
            }
        } else {
            // A found entry comes from the outer realm, so callers must change it inside a write
            // transaction, not on this returned object.
            results.first()
        }
        return response
    }

    override suspend fun updateUpdatesFeedResponse(
        updatesFeedResponse: UpdatesFeedResponse,
        type: UpdateFeedType,
    ) {
        realm.writeBlocking(
            UpdateUpdatesFeedResponseBlock(
                type,
                updatesFeedResponse
            )
        )
    }

    /**
     * Get the MultiAnswerResponseDbEntry for the specified MultiAnswerConfiguration
     * Creates a new entry if one doesn't exist
     */
    override suspend fun getMultiAnswerResponse(multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration): MultiAnswerResponseDbEntry {
        // Generate primary key from configuration
        val primaryKey = generatePrimaryKeyForMultiAnswerResponse(multiAnswerConfiguration)

        // Find existing entry first
        val results = realm.query<MultiAnswerResponseDbEntry>("pk == $0", primaryKey).find()
        // The key is derived from the configuration, so the same configuration always looks up the
        // same entry.
        val response = if (results.isEmpty()) {
            MultiAnswerResponseDbEntry().apply {
                this.pk = primaryKey
                this.forDate = multiAnswerConfiguration.convertForDateToString()

                // Copy question from configuration if available
                multiAnswerConfiguration.question?.let {
                    this.question = it
                }
            }
        } else {
            results.first()
        }
        return response
    }

    /**
     * Update the MultiAnswerResponseDbEntry for the specified MultiAnswerConfiguration with the values from the MultiAnswerResponse
     */
    override suspend fun updateMultiAnswerResponse(
        multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration,
        multiAnswerResponse: MultiAnswerResponse
    ) {
        realm.writeBlocking(
            UpdateMultiAnswerResponseWrite(
                multiAnswerConfiguration,
                multiAnswerResponse
            )
        )
    }

    override suspend fun updateSingleAnswerResponse(
        multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration,
        singleAnswerResponse: SingleAnswerResponse,
    ) {
        realm.writeBlocking(
            UpdateSingleAnswerResponseBlock(
                multiAnswerConfiguration,
                singleAnswerResponse
            )
        )
    }

    /**
     * Convenience function for determining if an enitlement should grant the users premium status.
     * That is, if there is a name match + the expiration is nil or expires in the future
     */
    internal fun entitlementShouldGrantPremiumStatus(
        entitlementName: String?,
        entitlementExpiration: String?
    ): Boolean {
        /** check by name first */
        val containsScoreAndCompsEntitlement =
            entitlementName?.contains("score_and_comparisons", ignoreCase = true) == true
        val containsFreePremium2Weeks =
            entitlementName?.contains(".promo.free_premium_2_weeks", ignoreCase = true) == true
        val containsFreePremium1Year =
            entitlementName?.contains(".promo.free_premium_1_year", ignoreCase = true) == true
        val containsReferralYearly20220921 =
            entitlementName?.contains(".referral.yearly.2022_09_21", ignoreCase = true) == true

        /**
         * If there is an expiration date associated with the entitlement grant then it must not
         * have expired yet for the user to be granted premium status
         */
        val isNotExpired: Boolean = entitlementExpiration?.let {
            // The current device time is converted to UTC so that it compares with the UTC expiry
            // on the same scale.
            val utcDatetime: LocalDateTime = LocalDateTime.now()
                .atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneId.of("UTC")).toLocalDateTime()

            val utcEntitlementExpiration: LocalDateTime =
                LocalDateTime.parse(it.replace("Z", ""))
            // An expiry equal to the current instant counts as expired, because isAfter is strict.
            utcEntitlementExpiration.isAfter(utcDatetime)
        } ?: true // if null can assume not expired

        Log.d(
            "EG valid",
            "matchesName: ${containsScoreAndCompsEntitlement
                    || containsFreePremium2Weeks
                    || containsFreePremium1Year
                    || containsReferralYearly20220921
            }, isNotExpired: $isNotExpired"
        )

        // Both parts are required: a matching name alone grants nothing once the expiry has
        // passed.
        return (containsScoreAndCompsEntitlement
            || containsFreePremium2Weeks
            || containsFreePremium1Year
            || containsReferralYearly20220921) && isNotExpired
    }

    override suspend fun updateEntitlements(
        entitlementResponse: EntitlementsResponse,
        updateIsPremiumCallback: (Boolean) -> Unit
    ) {

        try {
            // The repository is passed in, so the block can use
            // entitlementShouldGrantPremiumStatus.
            realm.writeBlocking(UpdateEntitlementsWrite(entitlementResponse, updateIsPremiumCallback, this))

        } catch (e: Exception){
            // Every exception from the write is caught and logged. Callers cannot tell a failed
            // update from a successful one, and the callback may never run.
            Log.e("Realm", "error facilitating update entitlements: $e")
        }

    }

    override suspend fun getUnexpiredEntitlementGrants(setIsPremiumStatus: (Boolean) -> Unit){
        // No catch here, unlike updateEntitlements, so a failure in the block reaches the caller.
        realm.writeBlocking(EntitlementPremiumCheckBlock(setIsPremiumStatus, this@RealmRepoImpl))
    }

    override suspend fun getDaysTracked(onGetDaysTracked: (Int) -> Unit) {
        realm.writeBlocking(GetDaysTrackedBlock(onGetDaysTracked))
    }

    /**
     * Not suspend: it queries the outer realm directly on the calling thread.
     */
    override fun hasExpiredEntitlementGrantsMatchingBase(baseEntitlement: String): Boolean {
        val entitlementsResults = realm.query<EntitlementDbEntry>().find()
        val matchingBaseName = entitlementsResults.filter { it.name?.contains(baseEntitlement, ignoreCase = true) == true }
        Log.d("Billing PREM", "existing based entitlemtns: ${entitlementsResults}")
        // A matching entitlement counts here whenever it fails the grant check. That includes one
        // whose name matches no premium pattern as well as one that has expired, and an
        // unparseable expiry throws.
        val hasExpiredGrants = matchingBaseName.any { !entitlementShouldGrantPremiumStatus(it.name, it.expires) }
        Log.d("Billing PREM", "has existing expired: $hasExpiredGrants")
        return hasExpiredGrants
    }

    /**
     * Builds an unmanaged row that becomes managed once linked to a managed object. Null data
     * stores zero percentiles and a zero shape.
     */
    fun compDataToCompFeatureEntry(
        data: Comparisons.ComparisonData?,
        feature: String
    ): ComparisonFeatureDataDbEntry {
        return ComparisonFeatureDataDbEntry().apply {
            comparisonFeatureRaw = feature
            similarPercentile = data?.similarPercentile ?: 0.0
            ageGroupPercentile = data?.ageGroupPercentile ?: 0.0
            allPercentile = data?.allPercentile ?: 0.0
            distributionShapeRaw = data?.distributionShape?.toLong() ?: 0L
        }
    }

    /**
     * Returns null for a null or empty string. Otherwise the parse throws ParseException when the
     * text does not match the zone's standard format.
     */
    @Throws(ParseException::class)
    internal fun getDateForBlockTime(timezoneOfRecord: String?, date: String?): Date? {
        if (date.isNullOrEmpty()) {
            return null
        }
        val format = if (timezoneOfRecord == null) {
            // A null zone falls back to the device zone's id, so a null zone and the device zone
            // parse the same way.
            DateUtil.Local.getStandardForTimeZoneId(ZoneId.systemDefault().toString())
        } else {
            DateUtil.Local.getStandardForTimeZoneId(timezoneOfRecord)
        }
        return format.parse(date)
    }

    @Throws(ParseException::class)
    fun getLocalDateFromStringDate(timezoneOfRecord: String?, date: String): LocalDateTime? {
        val format: SimpleDateFormat? = if (timezoneOfRecord == null) {
            DateUtil.Local.getStandardForTimeZoneId(ZoneId.systemDefault().toString())
        } else {
            DateUtil.Local.getStandardForTimeZoneId(timezoneOfRecord)
        }
        val zoneId = timezoneOfRecord?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
        val parsedDate = format?.parse(date)
        // Null when no formatter is available. The text is parsed with the zone's formatter, then
        // shown in that same zone.
        return parsedDate?.let { Instant.ofEpochMilli(it.time).atZone(zoneId).toLocalDateTime() }
    }

    /**
     * Creates a new query on each access, selecting the single settings row keyed sleepId == 1.
     */
    override val settingsQuery: RealmQuery<SettingsState>
        get() = realm.query<SettingsState>("sleepId == 1")

    override val notificationSettingsQuery: RealmQuery<NotificationSettingDbEntry>
        get() = realm.query<NotificationSettingDbEntry>("sleepId == 1")

    override val audioSessionRealmManager: AudioSessionRealmManager
        get() = this.audioSessionManager

    override val lifestyleTagManager: LifestyleTagManager
        get() = tagManager

    /**
     * Held only in memory for this instance's lifetime. It is not written to the database until
     * preserveCachedEdit runs.
     */
    internal var cachedEdit: CachedEdit? = null

    /**
     * Groups everything preserveCachedEdit needs to rebuild the
     * createPendingSleepInfoFromSleepEdit call.
     */
    class CachedEdit(
        val edit: SleepEditRHR,
        val timeToFallAsleep: Double,
        val restednessResponse: RestednessResponseValues?
    )
}
