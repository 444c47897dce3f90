/*
 * Declares the contract for local persistence in a Realm database: pending onboarding info, app
 * and notification settings, sleep entries, a cached sleep edit, entitlements, survey answers and
 * the updates feed. All methods suspend except cacheEdit, clearCachedEdit and
 * hasExpiredEntitlementGrantsMatchingBase. The Realm instance, two settings queries and two
 * managers are exposed directly, so callers can work outside these methods. Several methods
 * suspend yet report through callbacks. Sleep-entry creation takes a SettingsManager plus alias,
 * token and deviceId, the same values NetworkRepo exposes.
 */
package io.garriren.sleepwatch.di.components.repos

import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import io.garriren.sleepwatch.model.gson.SleepData
import io.garriren.sleepwatch.model.gson.SleepTotal
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerConfiguration
import io.garriren.sleepwatch.model.gson.updatesfeed.UpdateFeedType
import io.garriren.sleepwatch.model.manager.AudioSessionRealmManager
import io.garriren.sleepwatch.model.manager.LifestyleTagManager
import io.garriren.sleepwatch.model.realmobjects.MultiAnswerResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.NotificationSettingDbEntry
import io.garriren.sleepwatch.model.realmobjects.SettingsState
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.UpdatesFeedResponseDbEntry
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.network.SettingsManager
import io.garriren.sleepwatch.network.responses.EntitlementsResponse
import io.garriren.sleepwatch.network.responses.MultiAnswerResponse
import io.garriren.sleepwatch.network.responses.SingleAnswerResponse
import io.garriren.sleepwatch.network.responses.UpdatesFeedResponse
import io.garriren.sleepwatch.onboarding.OnboardingInfo
import io.garriren.sleepwatch.view.pages.today.sheets.FatiguenessResponseValues
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import io.realm.kotlin.Realm
import io.realm.kotlin.query.RealmQuery
import java.text.ParseException
import java.time.ZonedDateTime

/**
 * Module containing the Realm functions to be exported.
 */
interface RealmRepo {
    /**
     * Nullable, so callers must handle the case where no pending info exists.
     * markUserInfoAsUploaded takes no argument, so the implementation decides which record it
     * marks.
     */
    suspend fun getPendingUserInfo(): OnboardingInfo?
    suspend fun createPendingUserInfo(onboardingInfo: OnboardingInfo)
    suspend fun markUserInfoAsUploaded()
    /**
     * Accepts null, matching the nullable value getOnboardingCompletedDate returns.
     */
    suspend fun setOnboardingCompletedDate(date: ZonedDateTime?)
    suspend fun getOnboardingCompletedDate(): ZonedDateTime?

    /**
     * Realm Queries
     */
    val settingsQuery: RealmQuery<SettingsState>
    /**
     * Exposed as a raw query, like settingsQuery, so callers can run it or derive from it
     * directly.
     */
    val notificationSettingsQuery: RealmQuery<NotificationSettingDbEntry>
    /**
     * Exposing the Realm itself lets callers open transactions that bypass this interface.
     */
    val realm: Realm

    /**
     * Realm manager
     */
    val lifestyleTagManager: LifestyleTagManager
    /**
     * Takes the same edit, time-to-fall-asleep and nullable restedness as
     * createPendingSleepInfoFromSleepEdit, minus the displayable flag. It is non-suspending, while
     * preserveCachedEdit suspends and clearCachedEdit does not.
     */
    fun cacheEdit(edit: SleepEditRHR, timeToFallAsleep: Double, restednessResponse: RestednessResponseValues?)
    suspend fun preserveCachedEdit()
    fun clearCachedEdit()

    suspend fun initAppSettings()
    suspend fun initNotificationSettings()
    suspend fun updateAppSettingFatigueness(enabled: Boolean)
    suspend fun updateAppSettingRestedness(enabled: Boolean)
    suspend fun updateAppSettingSmartReminders(enabled: Boolean)
    suspend fun updateNotificationSettingDailySleepReport(enabled: Boolean)
    suspend fun updateNotificationSettingMiddayWaking(enabled: Boolean)
    suspend fun updateNotificationSettingSoonAfterWaking(enabled: Boolean)
    suspend fun updateNotificationSettingSoonBeforeSleep(enabled: Boolean)
    suspend fun updateAppSettingAlgoParams(sleepAlgoParams: SleepAlgorithmParams)
    /**
     * Suspends but hands the count to a callback instead of returning it.
     */
    suspend fun getDaysTracked(onGetDaysTracked: (Int) -> Unit)
    suspend fun getLastSevenDaysOfSleep(): List<SleepInfoDbEntry>
    suspend fun getLastSevenMonthsOfSleep(): List<SleepInfoDbEntry>
    /**
     * Looks up by a String date and returns null when nothing matches.
     */
    suspend fun getSleepInfoDbEntry(forDate: String): SleepInfoDbEntry?
    suspend fun sleepInfoDbEntryHasAutoTagsFromServer(forDate: String): Boolean
    /**
     * Both creation paths need the settings manager and all three credentials, alongside either
     * one SleepData or a list of SleepTotal.
     */
    suspend fun createSleepInfoDbEntry(sleepData: SleepData, settingsManager: SettingsManager, alias: String, token: String, deviceId: String)

    suspend fun createSleepInfoDbEntryFromDailySleepTotals(sleepTotals: List<SleepTotal>, settingsManager: SettingsManager, alias: String, token: String, deviceId: String)

    suspend fun createPendingSleepInfoFromSleepEdit(sleepEdit: SleepEditRHR, timeToFallAsleep: Double, restednessResponse: RestednessResponseValues?, displayable: Boolean)

    /**
     * Takes no date, so "today" is resolved inside the implementation.
     */
    suspend fun hasSleepTrackedForToday(): Boolean
    /**
     * Reports the resulting premium state through the callback's Boolean rather than a return
     * value.
     */
    suspend fun updateEntitlements(entitlementResponse: EntitlementsResponse, updateIsPremiumCallback: (Boolean) -> Unit)
    suspend fun getUnexpiredEntitlementGrants(setIsPremiumStatus: (Boolean) -> Unit)
    /**
     * The only synchronous entitlement query here; it matches by a base entitlement String.
     */
    fun hasExpiredEntitlementGrantsMatchingBase(baseEntitlement: String): Boolean
    /**
     * Delivers pending edits as a List<SleepEditRHR>, the same type
     * NetworkRepo.sendRestingHeartRateRequest takes as listOfEdits.
     */
    suspend fun findPendingSleepEdits(onSleepEditsFound: (List<SleepEditRHR>) -> Unit)
    suspend fun createOrUpdateFatiguenessSurveyResponse(response: FatiguenessResponseValues, sleepForDate: String)

    /**
     * Unlike the fatigueness variant, it accepts a nullable completion callback, so callers may
     * pass null.
     */
    suspend fun createOrUpdateRestednessSurveyResponse(response: RestednessResponseValues, sleepForDate: String, onSuccess: (() -> Unit)?)

    /**
     * Declares ParseException, so a targetDate that cannot be parsed may surface as that
     * exception. It returns Unit and produces no value.
     */
    @Throws(ParseException::class)
    suspend fun fourOrMoreDaysOfHistory(targetDate: String)
    /**
     * A new, unsaved entry when none is stored for the given type.
     */
    suspend fun getUpdatesFeedResponse(type: UpdateFeedType): UpdatesFeedResponseDbEntry

    suspend fun updateUpdatesFeedResponse(updatesFeedResponse: UpdatesFeedResponse, type: UpdateFeedType)
    suspend fun updateMultiAnswerResponse(multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration, multiAnswerResponse: MultiAnswerResponse)
    suspend fun updateSingleAnswerResponse(multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration, singleAnswerResponse: SingleAnswerResponse)
    /**
     * Non-null return, so callers always receive an entry for the given configuration.
     */
    suspend fun getMultiAnswerResponse(multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration): MultiAnswerResponseDbEntry

    /**
     * A second manager exposed directly, alongside lifestyleTagManager.
     */
    val audioSessionRealmManager: AudioSessionRealmManager
}
