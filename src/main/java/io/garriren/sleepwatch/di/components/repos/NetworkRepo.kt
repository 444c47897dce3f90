/*
 * Declares the contract for the app's server-facing repository, covering login and consent,
 * sleep-history sync, body profile, tracking mode, premium entitlements, tags, the updates feed,
 * surveys, resting heart rate, analytics events and Health Connect checks. Results come back in
 * two ways: callback methods pass them to onSuccess/onFail lambdas, and suspend methods return
 * them directly. Some operations offer both forms. Observable state is exposed as flows; most are
 * read-only StateFlows, but lastSyncDate, numberOfDaysTracked and the troubleshooting modal state
 * are MutableStateFlows that any holder of the interface can write. The login-state flow uses
 * NetState, which is nested in NetworkRepoImpl, so this interface depends on that implementation
 * class.
 */
package io.garriren.sleepwatch.di.components.repos

import androidx.health.connect.client.HealthConnectClient
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.TroubleShootPermissionsModalState
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.network.SettingsManager
import io.garriren.sleepwatch.network.requests.SoundMetricRequest
import io.garriren.sleepwatch.network.requests.SurveyMultiAnswerRequest
import io.garriren.sleepwatch.network.requests.SurveySingleAnswerRequest
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.MultiAnswerResponse
import io.garriren.sleepwatch.network.responses.SelectAliasResponse
import io.garriren.sleepwatch.network.responses.SingleAnswerResponse
import io.garriren.sleepwatch.network.responses.SleepDailySyncResponse
import io.garriren.sleepwatch.network.responses.TagSelector
import io.garriren.sleepwatch.onboarding.LoginCase
import io.garriren.sleepwatch.onboarding.OnboardingInfo
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation
import io.garriren.sleepwatch.util.SleepWatchFacebookEvent
import java.time.Instant
import java.time.LocalDateTime
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface NetworkRepo {

    /**
     * Exposed as a read-only StateFlow, so callers can observe whether a sync is in flight but
     * cannot set it through this interface.
     */
    val syncCallInFlightFlow: StateFlow<Boolean>
    /**
     * Typed as a MutableStateFlow, so any caller can assign it, and null is a legal value.
     */
    val lastSyncDate: MutableStateFlow<LocalDateTime?>
    fun isLoggedInFlow(): Flow<NetworkRepoImpl.NetState>
    /**
     * As a StateFlow it always holds a current value, so callers can read premium status
     * synchronously as well as collect changes.
     */
    fun isPremiumFlow(): StateFlow<Boolean>
    val numberOfDaysTracked: MutableStateFlow<Int?>
    val settingsManager: SettingsManager
    fun isOffline(): Boolean

    /**
     * Suspending checks; the grant side is handled by onSafetyConsent and onLegalConsent below,
     * which take the grant time as a Long in UTC milliseconds.
     */
    suspend fun checkLegalConsent(): Boolean
    suspend fun checkSafetyConsent(): Boolean
    /**
     * These non-null credentials match the alias, token and deviceId that setSleepTrackingMode,
     * syncWithAuthSettings and RealmRepo's sleep-entry creation take as explicit arguments.
     */
    val alias: String
    val token: String
    val deviceId: String
    val email: String

    fun onOnboardingComplete(info: OnboardingInfo)
    fun onSafetyConsent(grantedUTCMillis: Long)
    fun onLegalConsent(grantedUTCMillis: Long)

    /**
     * Suspends and also reports through four callbacks. onFail's message may be null, and
     * onComplete and beforeInvoking are separate hooks whose call order this signature does not
     * fix. All dates are passed as Strings.
     */
    suspend fun syncSleepHistory(
        after:String?,
        skip:List<String>,
        syncCopyDates:Boolean,
        earliestSyncedDate:String?,
        earliestSyncedCopyDate:String?,
        onSuccess: (SleepDailySyncResponse) -> Unit,
        onFail: (String?) -> Unit,
        onComplete:()->Unit,
        beforeInvoking:()->Unit
    )
    fun getTagLibrary(
        onSuccess: (List<TagSelector>) -> Unit,
        onFail: () -> Unit
    )
    fun uploadAnsweredTags(
        tagInstances: List<TagInstanceDbEntry>,
        forDate: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit)

    /**
     * Read-only like syncCallInFlightFlow; it tracks body-profile calls separately from sleep
     * sync.
     */
    val bodyProfileCallInFlightFlow: StateFlow<Boolean>

    fun createRefreshReceipt()
    /**
     * The callbacks take no arguments, so a caller learns only success or failure and not the
     * reason.
     */
    fun logIn(email: String, password: String, loginCase: LoginCase, onSuccess: () -> Unit, onFail: () -> Unit)
    fun logOut()
    fun forgotPassword(email: String, onSuccess: () -> Unit, onFail: () -> Unit)
    fun evaluateLoginState()
    fun updateFCMToken(token: String)
    fun onAppOpen()
    suspend fun sendLogFile()

    /**
     * Suspends to hand back a StateFlow whose value is nullable, so collectors must handle the
     * case where no response is cached.
     */
    suspend fun getCachedBodyProfileResponse(): StateFlow<BodyProfileResponse?>
    fun getBodyProfile(onSuccess: () -> Unit, onFail: () -> Unit)
    /**
     * Returns null when there is no profile or the call fails, where the callback overload above
     * it reports failure through onFail.
     */
    suspend fun getBodyProfile(): BodyProfileResponse?
    fun updateBodyProfile(age: Int, birthdate: String, sex: String, weight: Double, height: Double)
    suspend fun checkBodyProfile(): Boolean

    /**
     * Has two overloads: this one takes the enum, and the next takes explicit credentials, a
     * String mode and callbacks.
     */
    fun setSleepTrackingMode(trackingMode: SleepTrackingMode)
    fun setSleepTrackingMode(
        alias: String,
        token: String,
        deviceId: String,
        sleepTrackingMode: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    )
    fun setSleepTrackingModeSource(mode: SleepTrackingMode)
    /**
     * The flag defaults to false, so a call with no arguments gets the unrestricted mode.
     */
    fun getSleepTrackingMode(onlyReturnAndroidMode:Boolean=false): SleepTrackingMode

    fun getEntitlements()
    fun forcePremiumState(premium: Boolean)
    /**
     * Takes no token, unlike updateFCMToken, so any token it posts comes from state held outside
     * the call.
     */
    fun postFCMToken()

    fun getTags(
        forDate: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    )

    fun permanentlyDismissOnboardTroubleshooting()
    fun setSurveyAnswers(answers: List<String>)

    /**
     * purchaseToken is null for events that are not purchases. surveyAnswers and
     * optionalParameters default to null.
     */
    fun sendAmplitudeEvent(event: SleepWatchAmplitudeEvent,
                           purchaseToken: String?,
                           surveyAnswers: String? = null,
                           optionalParameters:Map<String,String>?=null)

    fun setIAPLocation(location: SleepWatchAmplitudeIAPSourceLocation)
    fun setAmplitudeUserProperties()

    /**
     * A suspending, one-shot counterpart to isPremiumFlow.
     */
    suspend fun checkPremiumStatus():Boolean

    fun uploadPurchaseToken(
        purchaseToken: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    )

    /**
     * Both feed fetches deliver a List<FeedInfo>, while collect and uncollect take one FeedInfo
     * and report only success or failure.
     */
    fun getUpdatesCollectedFeedItems(
        onSuccess: (List<FeedInfo>) -> Unit,
        onFail: () -> Unit
    )

    fun collectUpdateFeedItem(
        feedInfo: FeedInfo,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    )

    fun uncollectUpdateFeedItem(
        feedInfo: FeedInfo,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    )

    fun getUpdatesFeedItems(
        onSuccess: (List<FeedInfo>) -> Unit,
        onFail: () -> Unit
    )

    /**
     * Takes a java.util.Date, unlike the String dates used elsewhere in this interface.
     */
    fun readUpdatesFeedItem(
        date: Date,
        onSuccess: (List<FeedInfo>) -> Unit,
        onFail: () -> Unit
    )

    fun syncWithAuthSettings(alias: String, token: String, deviceId: String)
    /**
     * Suspends yet still delivers its result through callbacks.
     */
    suspend fun selectAlias(
        onSuccess: (SelectAliasResponse) -> Unit,
        onFail: () -> Unit
    )

    /**
     * The response types here are the ones RealmRepo's updateMultiAnswerResponse and
     * updateSingleAnswerResponse accept for storage.
     */
    fun answerMultiAnswerSurvey(
        question: String,
        multiAnswerRequest: SurveyMultiAnswerRequest,
        onSuccess: (MultiAnswerResponse) -> Unit,
        onFail: () -> Unit
    )

    fun answerSingleAnswerSurvey(
        question: String,
        singleAnswerRequest: SurveySingleAnswerRequest,
        onSuccess: (SingleAnswerResponse) -> Unit,
        onFail: () -> Unit
    )

    /**
     * onboardingDateOverride is required but follows a defaulted parameter, so a caller that skips
     * numberOfDaysToInclude must name it. For example, sendRestingHeartRateRequest(edits,
     * onboardingDateOverride = d) uses 4 days and no-op callbacks.
     */
    fun sendRestingHeartRateRequest(
        listOfEdits: List<SleepEditRHR>,
        numberOfDaysToInclude: Int = 4,
        onboardingDateOverride: String,
        onSuccess: () -> Unit = {},
        onFail: () -> Unit = {}
    )

    fun sendEmptyRestingHeartRateRequest(
        onboardingDateOverride: String
    )

    fun sendRestingHeartRateRequestWithMockData()
    /**
     * Both callbacks default to no-ops, so a fire-and-forget call needs only the metrics.
     */
    fun postSoundMetrics(metrics: SoundMetricRequest, onSuccess: () -> Unit = {}, onFail: () -> Unit = {})
    fun sendFacebookEvent(event: SleepWatchFacebookEvent)

    /**
     * Mutable through the interface even though the next method exists to reset it.
     */
    val needsToShowHealthConnectNoCSVDataTroubleShootModal:MutableStateFlow<TroubleShootPermissionsModalState>
    fun setNeedsToShowHealthConnectNoCSVDataTroubleShootModalFalse()

    suspend fun checkIfHasHealthData():Boolean
    /**
     * An overload that narrows the check to data since the given Instant.
     */
    suspend fun checkIfHasHealthData(since: Instant):Boolean
    /**
     * Nullable, so every use must handle the case where no client is available.
     */
    val healthConnectClient: HealthConnectClient?

    fun deleteSleepInfo(sleepInfoDbEntry: SleepInfoDbEntry)
}
