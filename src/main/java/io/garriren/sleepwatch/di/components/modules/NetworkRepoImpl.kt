/*
 * Talks to the app's backend for this device: it keeps the session credentials in memory, restores
 * them from encrypted preferences, renews them and sends them as headers with most requests.
 * Construction starts a collector on the login-state flow, applies the stored tracking mode and
 * runs evaluateLoginState, so the credential fields are empty strings until that coroutine has
 * read them. Most public methods launch a fresh IO coroutine with the shared exception handler and
 * report through onSuccess/onFail lambdas, while the suspend variants return results directly.
 * Health Connect records become a zipped CSV that is uploaded with edits and settings, and the
 * nights the server returns are stored through RealmRepo. persistRefreshedToken, outside the
 * class, writes the in-memory token and expiry back to encrypted preferences.
 */
package io.garriren.sleepwatch.di.components.modules

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import androidx.health.connect.client.HealthConnectClient
import com.google.gson.Gson
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.base64encoded.AppOpenKPI
import io.garriren.sleepwatch.model.datastore.OnboardTroubleshootDataStore
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.manager.SoundMetricsSubmitManager
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.network.RHR.buildSleepDataRange
import io.garriren.sleepwatch.network.RHR.buildSleepEditParts
import io.garriren.sleepwatch.network.RHR.buildTimeToFallAsleepPart
import io.garriren.sleepwatch.network.SettingsManager
import io.garriren.sleepwatch.network.SleepWatchAuth
import io.garriren.sleepwatch.network.SleepWatchBackend
import io.garriren.sleepwatch.network.SleepWatchKPIMetrics
import io.garriren.sleepwatch.network.SleepWatchSettings
import io.garriren.sleepwatch.network.SleepWatchUpdatesFeed
import io.garriren.sleepwatch.network.requests.PurchaseTokenRequest
import io.garriren.sleepwatch.network.requests.Response
import io.garriren.sleepwatch.network.requests.SleepTrackindModeRequest
import io.garriren.sleepwatch.network.requests.SleepWatchAlgo
import io.garriren.sleepwatch.network.requests.SleepWatchAlgoBody
import io.garriren.sleepwatch.network.requests.SoundMetricRequest
import io.garriren.sleepwatch.network.requests.SurveyAnswerRequest
import io.garriren.sleepwatch.network.requests.SurveyMultiAnswerRequest
import io.garriren.sleepwatch.network.requests.SurveySingleAnswerRequest
import io.garriren.sleepwatch.network.requests.UpdateFeedReadRequest
import io.garriren.sleepwatch.network.requests.UpdateFeedReadViewedAtRequest
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.MultiAnswerResponse
import io.garriren.sleepwatch.network.responses.SelectAliasResponse
import io.garriren.sleepwatch.network.responses.SingleAnswerResponse
import io.garriren.sleepwatch.network.responses.SleepDailySyncResponse
import io.garriren.sleepwatch.network.responses.TagSelector
import io.garriren.sleepwatch.onboarding.LoginCase
import io.garriren.sleepwatch.onboarding.OnboardingInfo
import io.garriren.sleepwatch.util.DateUtil
import io.garriren.sleepwatch.util.EncryptedSharedPref
import io.garriren.sleepwatch.util.FIREBASE_CLOUD_MESSAGING_KEY
import io.garriren.sleepwatch.util.IAP_SOURCE_LOCATION
import io.garriren.sleepwatch.util.MetricLoggingEventProperties
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation
import io.garriren.sleepwatch.util.SleepWatchAmplitudeUserProperties
import io.garriren.sleepwatch.util.SleepWatchFacebookEvent
import io.garriren.sleepwatch.util.TrackingModeDataSource
import io.garriren.sleepwatch.util.getCsvSummary
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getRhrCsvFilePlainTextString
import io.garriren.sleepwatch.util.getSleepTrackingMode
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp
import io.garriren.sleepwatch.util.processRecords
import io.garriren.sleepwatch.util.readHeartRateRecordByTimeRange
import io.garriren.sleepwatch.util.readSleepSessionRecordByTimeRange
import io.garriren.sleepwatch.util.saveSleepTrackingMode
import io.garriren.sleepwatch.util.sendSleepWatchFacebookEvent
import java.io.File
import java.io.FileOutputStream
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.awaitResponse

/**
 * The app's one client of the backend. The token, alias, device id and e-mail live here and in the
 * encrypted preferences; the request and callback classes of this package do the calls.
 * One instance for the app: the managers that take this class itself share it with NetworkRepo.
 */
@Singleton
class NetworkRepoImpl @Inject constructor(
    val context: Context,
    val encryptedSharedPref: EncryptedSharedPref,
    val authApi: SleepWatchAuth,
    val backendApi: SleepWatchBackend,
    val realmRepo: RealmRepo,
    val settingsApi: SleepWatchSettings,
    val kpiApi: SleepWatchKPIMetrics,
    val updatesFeedApi: SleepWatchUpdatesFeed,
    val sharedPreferences: SharedPreferences
) : NetworkRepo {

    /**
     * Login states published on isLoggedInState. The two offline states differ only by whether an
     * e-mail was stored, and the two online states differ only by whether currentEmail is empty
     * (see loggedInState).
     */
    enum class NetState {
        OFFLINE,
        OFFLINE_WITH_EMAIL,
        LOADING,
        PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT,
        EMAIL_LOGGED_IN,
        EVALUATION_FAILED
    }

    /**
     * Session credentials used to build the request headers. They start empty and are filled by
     * evaluateLoginState, then replaced by resetTokenAndPersist or the login and refresh
     * callbacks.
     */
    var currentAlias: String = ""
    var currentToken: String = ""
    var currentDeviceId: String = ""
    var currentEmail: String = ""
    /**
     * Local time after which evaluateLoginState refreshes the token instead of reusing it. Null
     * means unknown, and an unknown expiry is treated as expired.
     */
    var token10HourExpirationDate: LocalDateTime? = null

    /**
     * Every coroutine this class launches runs on the IO pool with this handler. Each call builds
     * its own CoroutineScope, so the work is not tied to any lifecycle and nothing here cancels
     * it.
     */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Uncaught exceptions from the launched coroutines go here. Requests without their own try
     * block, such as the consent posts and setSleepTrackingMode, end in this handler when they
     * throw.
     */
    val coroutineExceptionHandler: CoroutineExceptionHandler =
        NetworkRepoExceptionHandler(CoroutineExceptionHandler.Key)

    /**
     * Starts as LOADING so observers see a pending state until evaluateLoginState picks a branch.
     */
    val isLoggedInState = MutableStateFlow(NetState.LOADING)
    val isPremiumState = MutableStateFlow(false)
    /**
     * The in-flight flags are exposed read-only below as syncCallInFlightFlow and
     * bodyProfileCallInFlightFlow; only this class writes them.
     */
    val bodyProfileCallInFlight = MutableStateFlow(false)
    val bodyProfileStateFlow = MutableStateFlow<BodyProfileResponse?>(null)
    val syncCallInFlight = MutableStateFlow(false)
    /**
     * The tracking mode held in memory. It is read by trackingModeDataSource, onAppOpen and the
     * analytics methods, while getSleepTrackingMode(false) reads the stored mode instead.
     */
    val sleepTrackingMode = MutableStateFlow<SleepTrackingMode?>(null)
    val amplitudeUserProperties = MutableStateFlow(SleepWatchAmplitudeUserProperties())
    val currentGooglePlayPurchaseToken = MutableStateFlow<String?>(null)
    /**
     * Created by createRefreshReceipt with the current time in milliseconds; null until then.
     */
    var refreshReceipt: RefreshReceipt? = null

    /**
     * Datastore behind the post-onboarding troubleshooting: the activity-recognition flag sent
     * with the RHR upload and the "don't show again" choice.
     */
    val permissionCheckPostOnboard = OnboardTroubleshootDataStore(context)
    val soundMetricsSubmitManager = SoundMetricsSubmitManager(context, this, realmRepo)

    /**
     * Read-only views of the mutable flows above, so callers through NetworkRepo can observe but
     * not set them.
     */
    override val syncCallInFlightFlow: StateFlow<Boolean> = syncCallInFlight
    override val lastSyncDate = MutableStateFlow<LocalDateTime?>(null)
    override val numberOfDaysTracked = MutableStateFlow<Int?>(null)
    override val settingsManager = SettingsManager(settingsApi, realmRepo)
    override val bodyProfileCallInFlightFlow: StateFlow<Boolean> = bodyProfileCallInFlight
    /**
     * Starts as UNKNOWN_DO_NOT_TRIGGER. queryHealthRecordsAndCreateCSV moves it to a KNOWN_ state
     * only from UNKNOWN, and setNeedsToShowHealthConnectNoCSVDataTroubleShootModalFalse moves it
     * to TRIGGERED_DO_NOT_RE_TRIGGER.
     */
    override val needsToShowHealthConnectNoCSVDataTroubleShootModal =
        MutableStateFlow(TroubleShootPermissionsModalState.UNKNOWN_DO_NOT_TRIGGER)

    /**
     * Null where Health Connect is not installed or not supported.
     */
    override val healthConnectClient: HealthConnectClient? by lazy {
        // Evaluated on first access only. Because lazy caches the result, a failure leaves the
        // client null for the life of this singleton, and every Health Connect method then takes
        // its no-client path.
        try {
            HealthConnectClient.getOrCreate(context)
        } catch (e: Exception) {
            Log.d("Health Connect", "not available: ${e.message}")
            null
        }
    }

    /**
     * Live getters, so each read returns whatever the last login, reset or refresh stored.
     */
    override val alias: String get() = currentAlias
    override val token: String get() = currentToken
    override val deviceId: String get() = currentDeviceId
    override val email: String get() = currentEmail

    /**
     * The collector is launched before any state change so it can observe the LOADING-to-result
     * transitions that evaluateLoginState makes.
     */
    init {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            isLoggedInState.collect(NetStateCollector(this@NetworkRepoImpl))
        }
        // setSleepTrackingModeAction returns a lambda; the trailing () runs it at once for the
        // mode read from storage.
        setSleepTrackingModeAction(getSleepTrackingMode(context))()
        evaluateLoginState()
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            // Both listeners are registered in one coroutine, days tracked first and then the
            // unexpired entitlement grants that PremiumStateListener turns into isPremiumState.
            realmRepo.getDaysTracked(DaysTrackedListener(this@NetworkRepoImpl))
            realmRepo.getUnexpiredEntitlementGrants(PremiumStateListener(this@NetworkRepoImpl))
        }
    }

    override fun isLoggedInFlow(): Flow<NetState> = isLoggedInState

    override fun isPremiumFlow(): StateFlow<Boolean> = isPremiumState

    /**
     * Whether the device has no connected network right now.
     */
    @Suppress("DEPRECATION")
    override fun isOffline(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected != true
    }

    // ---- session --------------------------------------------------------------------------------

    /**
     * Loads the stored credentials, then: offline, a new device token, a refreshed token or the
     * stored one, and the login state that follows.
     */
    override fun evaluateLoginState() {
        // Sets LOADING first, then reads every credential before branching, so all four branches
        // see the stored values rather than the previous in-memory ones.
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            isLoggedInState.value = NetState.LOADING
            currentToken = encryptedSharedPref.getEncryptedField(context, EncryptedSharedPref.TK) ?: ""
            currentAlias = encryptedSharedPref.getEncryptedField(context, EncryptedSharedPref.AK) ?: ""
            // A missing device id becomes a new random UUID here. It is only kept in memory at
            // this point; resetTokenAndPersist, which the empty-token branch runs, passes it on to
            // persistCredentials.
            currentDeviceId = encryptedSharedPref.getEncryptedField(context, EncryptedSharedPref.DK)
                ?: UUID.randomUUID().toString()
            currentEmail = encryptedSharedPref.getEncryptedField(context, EncryptedSharedPref.EK) ?: ""
            // The stored expiry is parsed with the same pattern persistRefreshedToken writes, and
            // toLocalDateTime keeps the wall-clock part of the parsed value.
            token10HourExpirationDate = encryptedSharedPref.getEncryptedField(context, EncryptedSharedPref.XK)?.let {
                OffsetDateTime.parse(it, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ")).toLocalDateTime()
            }
            // Offline wins over every token check, so no request is made and the state only
            // records whether an e-mail had been stored.
            if (isOffline()) {
                isLoggedInState.value = if (currentEmail.isEmpty()) NetState.OFFLINE else NetState.OFFLINE_WITH_EMAIL
            } else if (currentToken.isEmpty()) {
                resetTokenAndPersist(currentDeviceId, EvaluateLoginStateCallback)
            } else if (token10HourExpirationDate?.isAfter(LocalDateTime.now()) != true) {
                refreshToken { isLoggedInState.value = loggedInState() }
            } else {
                isLoggedInState.value = loggedInState()
            }
        }
    }

    /**
     * Derived from currentEmail alone: an empty e-mail means a device-only token, anything else an
     * e-mail login.
     */
    private fun loggedInState(): NetState =
        if (currentEmail.isEmpty()) NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT else NetState.EMAIL_LOGGED_IN

    private fun refreshToken(onSuccess: () -> Unit) {
        // Sends the current token and device id; RefreshTokenCallback receives the result and
        // calls onSuccess, which evaluateLoginState uses to publish the login state.
        authApi.refreshToken(
            "android",
            "SleepWatch:8.2.0",
            "Token $currentToken",
            "SleepWatch:$currentDeviceId",
            getUTCTimestamp(),
            getLocalTimeStamp(),
            "AndroidOS",
            "APP_KEY_PLACEHOLDER"
        ).enqueue(RefreshTokenCallback(this, onSuccess))
    }

    /**
     * Asks for a new device token for deviceId and stores it with its alias. The e-mail login, if
     * any, ends with it.
     */
    fun resetTokenAndPersist(deviceId: String, onSuccess: () -> Unit) {
        // The new device id is set before the request so the header and any later call use it even
        // while the request is pending.
        currentDeviceId = deviceId
        authApi.getDeviceToken(
            "android",
            "SleepWatch:8.2.0",
            "Token $currentToken",
            "SleepWatch:$deviceId",
            getUTCTimestamp(),
            getLocalTimeStamp(),
            "AndroidOS",
            "APP_KEY_PLACEHOLDER"
        ).enqueue(InitialTokenCallback({ token, alias, tokenDeviceId ->
            currentToken = token
            // Takes the alias from the response and clears the e-mail: a device token never
            // belongs to an e-mail login. The expiry is counted from now, ten hours ahead.
            currentAlias = alias
            currentEmail = ""
            token10HourExpirationDate = LocalDateTime.now().plusHours(10)
            CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
                // Stores the alias and the device id the server returned, falling back to the
                // requested deviceId when the response had none, then blanks the stored e-mail so
                // evaluateLoginState later sees no e-mail.
                persistCredentials(this@NetworkRepoImpl, alias, tokenDeviceId ?: deviceId)
                encryptedSharedPref.saveEncryptedField(context, EncryptedSharedPref.EK, "")
                // Published before onSuccess runs, so the callback already sees the device-token
                // state.
                isLoggedInState.value = NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT
                onSuccess()
            }
        }, this))
    }

    /**
     * CreateUserLambda performs the account step with the current credentials and calls onFail
     * itself; only on success is the alias selected, with AliasSelectedCallback handing the result
     * on to onSuccess.
     */
    override fun logIn(email: String, password: String, loginCase: LoginCase, onSuccess: () -> Unit, onFail: () -> Unit) {
        Log.d("Network", "log in: $loginCase")
        CreateUserLambda(currentToken, this, currentDeviceId, currentAlias, email, password, onFail) {
            CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
                selectAlias(AliasSelectedCallback(this@NetworkRepoImpl, onSuccess), AliasErrorHandler(onSuccess))
            }
        }.invoke()
    }

    /**
     * Back to a device token of this device, without the e-mail.
     */
    override fun logOut() {
        // LOADING is shown until the new device token arrives and resetTokenAndPersist sets
        // PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT.
        isLoggedInState.value = NetState.LOADING
        resetTokenAndPersist(currentDeviceId, NoOpCallback)
    }

    /**
     * ForgotPasswordRequest does the call and reports through onSuccess or onFail.
     */
    override fun forgotPassword(email: String, onSuccess: () -> Unit, onFail: () -> Unit) {
        ForgotPasswordRequest(this, email, onSuccess, onFail).invoke()
    }

    override suspend fun selectAlias(onSuccess: (SelectAliasResponse) -> Unit, onFail: () -> Unit) {
        try {
            // Runs on the caller's coroutine; both callbacks are invoked there too.
            val response = backendApi.selectAlias(
                "android",
                "SleepWatch:8.2.0",
                "Token $currentToken",
                currentAlias,
                "SleepWatch:$currentDeviceId",
                getUTCTimestamp(),
                getLocalTimeStamp(),
                "12",
                getLocale(),
                getTimeZone(),
                "AndroidOS",
                Build.VERSION.RELEASE,
                "gregorian",
                "APP_KEY_PLACEHOLDER",
                "active"
            )
            val body = response.body()
            // A 2xx response with an empty body counts as a failure.
            if (response.isSuccessful && body != null) onSuccess(body) else onFail()
        } catch (e: Exception) {
            Log.e("Select Alias", "Error during network request", e)
            // Network and parsing exceptions are caught here and reported the same way as a failed
            // response.
            onFail()
        }
    }

    override fun createRefreshReceipt() {
        // Records the time the receipt refresh was requested.
        refreshReceipt = RefreshReceipt(System.currentTimeMillis())
    }

    // ---- onboarding, consents, body profile ---------------------------------------------------

    override fun onOnboardingComplete(info: OnboardingInfo) {
        // The answers are written to Realm before the upload is tried, so an offline run leaves
        // them pending for a later checkForPendingUserInfo(canRunLogin = true).
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            realmRepo.createPendingUserInfo(info)
            checkForPendingUserInfo(canRunLogin = !isOffline())
        }
    }

    /**
     * Uploads the onboarding answers kept in Realm (body profile, consents, finished onboarding)
     * once, when the network may be used.
     */
    suspend fun checkForPendingUserInfo(canRunLogin: Boolean) {
        // Returns without a request when nothing is pending, when the network may not be used, or
        // when the info was already uploaded. This makes repeated calls harmless once the upload
        // succeeded.
        val info = realmRepo.getPendingUserInfo() ?: return
        if (!canRunLogin || info.uploadedAt != null) return
        val age = info.age
        val birthday = info.birthday
        val sex = info.sex
        val weight = info.doubleWeightPounds
        val height = info.doubleHeightInches
        // The body profile is sent only when all five fields are present. For example, with a
        // missing birthday nothing is sent for it, while the consents and the finished-onboarding
        // call still go out.
        if (age != null && birthday != null && sex != null && weight != null && height != null) {
            updateBodyProfile(age, birthday, sex, weight, height)
        }
        // Each consent is posted in its own coroutine and not awaited, so their outcome does not
        // decide whether the info is marked as uploaded.
        info.legalGrantedUTCMillis?.let { onLegalConsent(it) }
        info.safetyGrantedUTCMillis?.let { onSafetyConsent(it) }
        try {
            val response = authApi.onboardingComplete(
                "android",
                "SleepWatch:8.2.0",
                "Token $currentToken",
                currentAlias,
                "SleepWatch:$currentDeviceId",
                getUTCTimestamp(),
                getLocalTimeStamp(),
                "AndroidOS",
                "APP_KEY_PLACEHOLDER"
            ).awaitResponse()
            Log.d("Onboarding", "finished onboarding sent: ${response.isSuccessful}")
            // Only the finished-onboarding response marks the info as uploaded. A failure or
            // exception leaves it pending, and the next call sends the body profile and consents
            // again.
            if (response.isSuccessful) realmRepo.markUserInfoAsUploaded()
        } catch (e: Exception) {
            Log.e("Onboarding", "Error during network request", e)
        }
    }

    override fun onLegalConsent(grantedUTCMillis: Long) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            // The grant time is sent as an ISO-8601 UTC string built from the epoch millis. The
            // call has no try block, so a network exception goes to the coroutine exception
            // handler.
            val response = backendApi.onLegalConsent(
                "android",
                "SleepWatch:8.2.0",
                "Token $currentToken",
                currentAlias,
                "SleepWatch:$currentDeviceId",
                getUTCTimestamp(),
                getLocalTimeStamp(),
                "12",
                getLocale(),
                getTimeZone(),
                "AndroidOS",
                Build.VERSION.RELEASE,
                "gregorian",
                "APP_KEY_PLACEHOLDER",
                "active",
                DateUtil.UTC.iso8601.format(Date(grantedUTCMillis))
            ).awaitResponse()
            Log.d("Legal Consent", "saved: ${response.isSuccessful}")
        }
    }

    override fun onSafetyConsent(grantedUTCMillis: Long) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            // Same shape as the legal consent post, with its own endpoint and the same grant-time
            // formatting.
            val response = backendApi.onSafetyConsent(
                "android",
                "SleepWatch:8.2.0",
                "Token $currentToken",
                currentAlias,
                "SleepWatch:$currentDeviceId",
                getUTCTimestamp(),
                getLocalTimeStamp(),
                "12",
                getLocale(),
                getTimeZone(),
                "AndroidOS",
                Build.VERSION.RELEASE,
                "gregorian",
                "active",
                "APP_KEY_PLACEHOLDER",
                DateUtil.UTC.iso8601.format(Date(grantedUTCMillis))
            ).awaitResponse()
            Log.d("Safety Consent", "saved: ${response.isSuccessful}")
        }
    }

    override suspend fun checkLegalConsent(): Boolean {
        return try {
            // False when the call throws, when the response carries no body (as for a non-2xx
            // reply), or when result is null. Only an explicit true from the server gives true.
            backendApi.getLegalConsent(
                "android",
                "SleepWatch:8.2.0",
                "Token $currentToken",
                currentAlias,
                "SleepWatch:$currentDeviceId",
                getUTCTimestamp(),
                getLocalTimeStamp(),
                "12",
                getLocale(),
                getTimeZone(),
                "AndroidOS",
                Build.VERSION.RELEASE,
                "gregorian",
                "APP_KEY_PLACEHOLDER",
                "active"
            ).body()?.result ?: false
        } catch (e: Exception) {
            Log.e("Legal Consent", "Error during network request", e)
            false
        }
    }

    override suspend fun checkSafetyConsent(): Boolean {
        return try {
            // Same rules as checkLegalConsent, against the safety-consent endpoint.
            backendApi.getSafetyConsent(
                "android",
                "SleepWatch:8.2.0",
                "Token $currentToken",
                currentAlias,
                "SleepWatch:$currentDeviceId",
                getUTCTimestamp(),
                getLocalTimeStamp(),
                "12",
                getLocale(),
                getTimeZone(),
                "AndroidOS",
                Build.VERSION.RELEASE,
                "gregorian",
                "APP_KEY_PLACEHOLDER",
                "active"
            ).body()?.result ?: false
        } catch (e: Exception) {
            Log.e("Safety Consent", "Error during network request", e)
            false
        }
    }

    /**
     * Returns the flow itself, not a snapshot, so collectors see later updates; its value is null
     * until a body profile is stored in it.
     */
    override suspend fun getCachedBodyProfileResponse(): StateFlow<BodyProfileResponse?> = bodyProfileStateFlow

    override fun getBodyProfile(onSuccess: () -> Unit, onFail: () -> Unit) {
        // BodyProfileRequest performs the request and reports through the two callbacks.
        BodyProfileRequest(this, onSuccess, onFail).invoke()
    }

    /**
     * Unlike the callback variant above, this fetch only returns the body and leaves
     * bodyProfileStateFlow unchanged.
     */
    override suspend fun getBodyProfile(): BodyProfileResponse? {
        return try {
            val response = backendApi.getBodyProfile(
                "android",
                "SleepWatch:8.2.0",
                "Token $currentToken",
                currentAlias,
                "SleepWatch:$currentDeviceId",
                getUTCTimestamp(),
                getLocalTimeStamp(),
                "12",
                getLocale(),
                getTimeZone(),
                "AndroidOS",
                Build.VERSION.RELEASE,
                "gregorian",
                "APP_KEY_PLACEHOLDER",
                "active"
            )
            // Null on a non-2xx reply and on a 2xx reply with no body; exceptions give null too.
            if (response.isSuccessful) response.body() else null
        } catch (e: Exception) {
            Log.e("Body Profile", "Error during network request", e)
            null
        }
    }

    override fun updateBodyProfile(age: Int, birthdate: String, sex: String, weight: Double, height: Double) {
        // The fields are serialised by Gson as one JSON object and sent as the multipart field
        // "metadata".
        val metadata = Gson().toJson(BodyProfile(sex, birthdate, age, height, weight))
        UpdateBodyProfileLambda(this, MultipartBody.Part.createFormData("metadata", metadata)).invoke()
    }

    override suspend fun checkBodyProfile(): Boolean {
        // True only when the fetch succeeded and returned a body.
        return getBodyProfile() != null
    }

    // ---- tracking mode ----------------------------------------------------------------------

    /**
     * Sends the mode to the server; only once it is accepted is it kept on this device.
     */
    override fun setSleepTrackingMode(trackingMode: SleepTrackingMode) {
        // Uses the session credentials. On success the mode is saved locally and applied; on
        // failure nothing changes locally.
        setSleepTrackingMode(currentAlias, currentToken, currentDeviceId, trackingMode.value,
            onSuccess = { setSleepTrackingModeSource(trackingMode) },
            onFailure = setSleepTrackingModeNoOp)
    }

    override fun setSleepTrackingMode(alias: String, token: String, deviceId: String, sleepTrackingMode: String,
                                      onSuccess: () -> Unit, onFailure: () -> Unit) {
        // There is no try block: if the request throws, neither callback runs and the exception
        // goes to the handler.
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            val response = settingsApi.setSleepTrackingMode(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0", SleepTrackindModeRequest(sleepTrackingMode, getUTCTimestamp())
            )
            Log.d("Tracking Mode", "saved $sleepTrackingMode: ${response.isSuccessful}")
            if (response.isSuccessful) onSuccess() else onFailure()
        }
    }

    /**
     * Saves first so a later getSleepTrackingMode(false) returns the new mode, then runs the
     * mode's action at once.
     */
    override fun setSleepTrackingModeSource(mode: SleepTrackingMode) {
        saveSleepTrackingMode(context, mode)
        setSleepTrackingModeAction(mode)()
    }

    override fun getSleepTrackingMode(onlyReturnAndroidMode: Boolean): SleepTrackingMode {
        // The in-memory mode, with SAMSUNG_HEALTH_DEVICE when none is set yet; otherwise the mode
        // stored on the device.
        if (onlyReturnAndroidMode) return sleepTrackingMode.value ?: SleepTrackingMode.SAMSUNG_HEALTH_DEVICE
        return getSleepTrackingMode(context)
    }

    /**
     * Only the two wearable modes map to a data source. Any other mode, or none, gives null, which
     * makes uploadRHR send "{}" as the summary and passes null to the CSV and record helpers.
     */
    private fun trackingModeDataSource(): TrackingModeDataSource? = when (sleepTrackingMode.value) {
        SleepTrackingMode.SAMSUNG_HEALTH_DEVICE -> TrackingModeDataSource.SAMSUNG_GALAXY_WATCH_OR_RING
        SleepTrackingMode.GOOGLE_FITBIT_DEVICE -> TrackingModeDataSource.GOOGLE_FITBIT_OR_PIXEL_WATCH
        else -> null
    }

    // ---- entitlements and premium -----------------------------------------------------------

    override fun getEntitlements() {
        // EntitlementsRequest performs the request with this repo.
        EntitlementsRequest(this).invoke()
    }

    /**
     * Premium comes only from the entitlements that a purchase grants: forcing may take it away
     * for a check of the free app, never give it.
     */
    override fun forcePremiumState(premium: Boolean) {
        // A true argument is ignored, so the state can only be lowered here; it rises again only
        // through PremiumStateListener.
        if (!premium) isPremiumState.value = false
    }

    /**
     * Premium as the unexpired entitlements stored from the server say.
     */
    override suspend fun checkPremiumStatus(): Boolean {
        // Registers a new listener on the stored grants and returns the premium value as it stands
        // right after that call.
        realmRepo.getUnexpiredEntitlementGrants(PremiumStateListener(this))
        return isPremiumState.value
    }

    override fun uploadPurchaseToken(purchaseToken: String, onSuccess: () -> Unit, onFail: () -> Unit) {
        // The token is wrapped in a one-element list; PurchaseTokenCallback gets the token as well
        // as both callbacks.
        authApi.uploadPurchaseToken(
            "android",
            "SleepWatch:8.2.0",
            "Token $currentToken",
            currentAlias,
            "SleepWatch:$currentDeviceId",
            getUTCTimestamp(),
            getLocalTimeStamp(),
            "12",
            getLocale(),
            getTimeZone(),
            "AndroidOS",
            Build.VERSION.RELEASE,
            "gregorian",
            "APP_KEY_PLACEHOLDER",
            "active",
            listOf(PurchaseTokenRequest(purchaseToken))
        ).enqueue(PurchaseTokenCallback(this, purchaseToken, onSuccess, onFail))
    }

    // ---- sleep sync and the resting-heart-rate upload ----------------------------------------

    override suspend fun syncSleepHistory(
        after: String?,
        skip: List<String>,
        syncCopyDates: Boolean,
        earliestSyncedDate: String?,
        earliestSyncedCopyDate: String?,
        onSuccess: (SleepDailySyncResponse) -> Unit,
        onFail: (String?) -> Unit,
        onComplete: () -> Unit,
        beforeInvoking: () -> Unit
    ) {
        // The argument order differs from this method's parameters: beforeInvoking moves ahead of
        // the result handler. A null response is dropped by the adapter, so onSuccess then never
        // runs.
        syncSleepHistoryRequest(after, skip, syncCopyDates, earliestSyncedDate, earliestSyncedCopyDate,
            beforeInvoking, { response -> response?.let(onSuccess) }, onComplete, onFail)
    }

    override fun sendRestingHeartRateRequest(
        listOfEdits: List<SleepEditRHR>,
        numberOfDaysToInclude: Int,
        onboardingDateOverride: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    ) {
        // The three RHR entry points only move their work onto an IO coroutine; the body functions
        // do the work.
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            sendRestingHeartRateRequestBody(numberOfDaysToInclude, listOfEdits, onboardingDateOverride, onSuccess, onFail)
        }
    }

    override fun sendEmptyRestingHeartRateRequest(onboardingDateOverride: String) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            sendEmptyRestingHeartRateRequestBody(onboardingDateOverride)
        }
    }

    override fun sendRestingHeartRateRequestWithMockData() {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            sendRestingHeartRateRequestWithMockDataBody()
        }
    }

    /**
     * Uploads the zipped health-data CSV with the edits, settings and body profile; the nights the
     * server computes from it are stored in Realm and their tags fetched.
     */
    suspend fun uploadRHR(
        zip: File,
        listOfEdits: List<SleepEditRHR>,
        onboardingDateOverride: String? = null,
        startAction: () -> Unit = UploadRhrEmptyLambda2,
        numberOfDays: Int = 4,
        onSuccess: () -> Unit = UploadRhrEmptyLambda3,
        onFail: () -> Unit = UploadRhrEmptyLambda4,
        completeAction: () -> Unit = NoOpCallback
    ) {
        // Runs before the try, so it runs even when the upload then fails. completeAction at the
        // end runs after success, failure and caught exceptions alike.
        startAction()
        try {
            // Defaults apply when no settings are loaded: the "Default" sensitivity, a sleep goal
            // of 28800 seconds and all-day tracking.
            val settings = settingsManager.settingsStateAsFlow.value
            val algo = SleepWatchAlgoBody(
                SleepWatchAlgo(
                    settings?.sensitivity ?: "Default",
                    getUTCTimestamp(),
                    settings?.sleepGoalSeconds ?: 28800,
                    settings?.allDay ?: true
                )
            )
            val activityGranted = permissionCheckPostOnboard.getActivityRecognitionGranted()
            val end = ZonedDateTime.now()
            // An override such as a yyyy-MM-dd onboarding date starts the range at that day's
            // local midnight, but only if that is before now. Otherwise, for example with
            // numberOfDays 4, the range starts exactly four days before now. A malformed override
            // throws, and the catch below turns that into onFail.
            val start = onboardingDateOverride?.let { LocalDate.parse(it).atStartOfDay(ZoneId.systemDefault()) }
                ?.takeIf { it.isBefore(end) } ?: end.minusDays(numberOfDays.toLong())
            // With a data source the summary covers the same numberOfDays; without one the literal
            // "{}" is sent.
            val summary = trackingModeDataSource()?.let { getCsvSummary(it, numberOfDays).toString() } ?: "{}"
            val response = backendApi.uploadRHR(
                "android",
                "SleepWatch:8.2.0",
                "Token $currentToken",
                currentAlias,
                "SleepWatch:$currentDeviceId",
                getUTCTimestamp(),
                getLocalTimeStamp(),
                "12",
                getLocale(),
                getTimeZone(),
                "AndroidOS",
                Build.VERSION.RELEASE,
                "gregorian",
                "APP_KEY_PLACEHOLDER",
                "active",
                MultipartBody.Part.createFormData("rhr_csv_file", zip.name, zip.asRequestBody("application/zip".toMediaTypeOrNull())),
                MultipartBody.Part.createFormData("summary_key", summary),
                MultipartBody.Part.createFormData("sleep_algorithm_params", Gson().toJson(algo)),
                MultipartBody.Part.createFormData("number_of_days", numberOfDays.toString()),
                MultipartBody.Part.createFormData("sleep_activity", (activityGranted == true).toString()),
                MultipartBody.Part.createFormData("sleep_activity_allows_null", activityGranted.toString()),
                buildSleepDataRange(start, end),
                MultipartBody.Part.createFormData("body_profile", Gson().toJson(bodyProfileStateFlow.value)),
                MultipartBody.Part.createFormData("finished_onboarding", (realmRepo.getOnboardingCompletedDate() != null).toString()),
                buildSleepEditParts(listOfEdits),
                buildTimeToFallAsleepPart(listOfEdits.filter { it.timeToFallAsleep != null })
            )
            val sleepData = response.body()
            Log.d("RHR Upload", "isResponseSuccess? ${response.isSuccessful} nights ${sleepData?.sleepTotals?.size}")
            // Storing the nights comes first, then the sync date, the days-tracked count and the
            // tag fetch. An exception in any of them is caught below, so onFail can run after the
            // nights are already stored.
            if (response.isSuccessful && sleepData != null) {
                realmRepo.createSleepInfoDbEntry(sleepData, settingsManager, currentAlias, currentToken, currentDeviceId)
                lastSyncDate.value = LocalDateTime.now()
                realmRepo.getDaysTracked(NumberOfDaysTrackedSetter(this))
                uploadRhrTags(sleepData)
                onSuccess()
            } else {
                onFail()
            }
        } catch (e: Exception) {
            Log.e("RHR Upload", "Error during network request", e)
            onFail()
        }
        completeAction()
    }

    /**
     * The Health Connect records of the last numberOfDays days as a zipped CSV; the empty CSV when
     * Health Connect is not there.
     */
    suspend fun queryHealthRecordsAndCreateCSV(numberOfDays: Int): File {
        // No client means the header-only CSV is uploaded instead, and the troubleshooting state
        // stays as it is.
        val client = healthConnectClient ?: return createAndZipEmptyCSV(numberOfDays)
        // Counted from local midnight. With numberOfDays 4 the records run from the start of the
        // day four days before today up to now, so the range covers a little more than four days.
        val start = LocalDate.now().minusDays(numberOfDays.toLong()).atStartOfDay(ZoneId.systemDefault()).toInstant()
        val (csv, _, hasSampleRows) =
            getRhrCsvFilePlainTextString(client, realmRepo, trackingModeDataSource(), start, Instant.now(), context)
        // Only the first evaluation after UNKNOWN sets the state; once it is KNOWN or TRIGGERED,
        // later uploads leave it unchanged.
        if (needsToShowHealthConnectNoCSVDataTroubleShootModal.value == TroubleShootPermissionsModalState.UNKNOWN_DO_NOT_TRIGGER) {
            needsToShowHealthConnectNoCSVDataTroubleShootModal.value =
                if (hasSampleRows) TroubleShootPermissionsModalState.KNOWN_DATA_COLLECTED_DO_NOT_TRIGGER
                else TroubleShootPermissionsModalState.KNOWN_DATA_NOT_COLLECTED_TRIGGER_WHEN_APPROPRIATE
        }
        return zipCSV(csv)
    }

    /**
     * A CSV of the header row alone, for modes without Health Connect data.
     */
    fun createAndZipEmptyCSV(numberOfDays: Int): File {
        // numberOfDays is only logged; the CSV is the first element that processRecords returns
        // for the current data source.
        Log.d("RHR Upload", "empty CSV for $numberOfDays days")
        return zipCSV(processRecords(trackingModeDataSource()).first)
    }

    private fun zipCSV(csv: String): File {
        // Always the same cache file, so each call overwrites the previous archive and callers
        // must upload it before the next call.
        val zip = File(context.cacheDir, "rhr.zip")
        // use closes the stream, which finishes the zip. The single entry is named rhr.csv and
        // holds the text as UTF-8 bytes.
        ZipOutputStream(FileOutputStream(zip)).use {
            it.putNextEntry(ZipEntry("rhr.csv"))
            it.write(csv.toByteArray())
            it.closeEntry()
        }
        return zip
    }

    /**
     * The sample CSV of the app's resources, its dates moved so that its last day is today,
     * gzipped.
     */
    fun gzipCSVWithDateSwap(): File {
        val csv = context.resources.openRawResource(R.raw.rhr_data_all_values).bufferedReader().use { it.readText() }
        val datePattern = Regex("\\d{4}-\\d{2}-\\d{2}")
        // The latest yyyy-MM-dd match in the text sets the shift. For example, if it lies 10 days
        // before today, shift is 10 and every date moves 10 days forward. With no date in the file
        // the shift is 0.
        val lastDate = datePattern.findAll(csv).map { LocalDate.parse(it.value) }.maxOrNull()
        val shift = lastDate?.let { ChronoUnit.DAYS.between(it, LocalDate.now()) } ?: 0L
        // Every match is parsed as a date, so a digit run that fits the pattern but is not a real
        // date makes LocalDate.parse throw.
        val swapped = datePattern.replace(csv) { LocalDate.parse(it.value).plusDays(shift).toString() }
        val file = File(context.cacheDir, "rhr_mock.csv.gz")
        // Gzipped, not zipped, unlike zipCSV; the file in the cache is overwritten on each call.
        GZIPOutputStream(FileOutputStream(file)).use { it.write(swapped.toByteArray()) }
        return file
    }

    override fun deleteSleepInfo(sleepInfoDbEntry: SleepInfoDbEntry) {
        val forDate = sleepInfoDbEntry.forDate
        // A do-not-track edit for the night's date, with no times or blocks and a zero time to
        // fall asleep, stamped with the device's time zone id.
        val edit = SleepEditRHR(
            blocks = null,
            endTime = null,
            startTime = null,
            date = forDate,
            forDate = forDate,
            last_confirmed_timestamp = getUTCTimestamp(),
            do_not_track = true,
            time_in_bed_start = null,
            timezone = TimeZone.getDefault().id,
            timeToFallAsleep = 0.0
        )
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            deleteSleepInfoCoroutine(edit, forDate)
        }
    }

    /**
     * The three actions are built fresh on each call and wrap this repo; the second one also
     * carries the date of the deleted night.
     */
    fun deleteSleepInfoAction1(): () -> Unit = DeleteSleepInfoStart(this)

    fun deleteSleepInfoAction2(date: String): () -> Unit = DeleteSleepInfoNetCompleted(this, date)

    fun deleteSleepInfoAction3(): () -> Unit = DeleteSleepInfoEnd(this)

    override suspend fun checkIfHasHealthData(): Boolean {
        // The default window is the last four days, counted back from now in whole 24-hour days.
        return checkIfHasHealthData(Instant.now().minus(4, ChronoUnit.DAYS))
    }

    override suspend fun checkIfHasHealthData(since: Instant): Boolean {
        // Without Health Connect the answer is false rather than an error.
        val client = healthConnectClient ?: return false
        val dataSource = trackingModeDataSource()
        // The heart-rate query runs only when no sleep session was found, because || stops at the
        // first non-empty result.
        return readSleepSessionRecordByTimeRange(client, dataSource, since, Instant.now()).isNotEmpty() ||
            readHeartRateRecordByTimeRange(client, dataSource, since, Instant.now()).isNotEmpty()
    }

    override fun setNeedsToShowHealthConnectNoCSVDataTroubleShootModalFalse() {
        // TRIGGERED_DO_NOT_RE_TRIGGER is not UNKNOWN, so later CSV queries no longer change the
        // modal state.
        needsToShowHealthConnectNoCSVDataTroubleShootModal.value = TroubleShootPermissionsModalState.TRIGGERED_DO_NOT_RE_TRIGGER
    }

    override fun permanentlyDismissOnboardTroubleshooting() {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            // The datastore write is done off the calling thread; the caller is not told when it
            // ends.
            permissionCheckPostOnboard.setDontShowAgain(true)
        }
    }

    override fun postSoundMetrics(metrics: SoundMetricRequest, onSuccess: () -> Unit, onFail: () -> Unit) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            try {
                // Both outcomes, including a caught exception, reach the caller only through the
                // two callbacks.
                val response = backendApi.postSoundMetrics(
                    "android",
                    "SleepWatch:8.2.0",
                    "Token $currentToken",
                    currentAlias,
                    "SleepWatch:$currentDeviceId",
                    getUTCTimestamp(),
                    getLocalTimeStamp(),
                    "12",
                    getLocale(),
                    getTimeZone(),
                    "AndroidOS",
                    Build.VERSION.RELEASE,
                    "gregorian",
                    "APP_KEY_PLACEHOLDER",
                    "active",
                    metrics
                )
                if (response.isSuccessful) onSuccess() else onFail()
            } catch (e: Exception) {
                Log.e("Sound Metrics", "Error during network request", e)
                onFail()
            }
        }
    }

    // ---- tags ----------------------------------------------------------------------------------

    override fun getTagLibrary(onSuccess: (List<TagSelector>) -> Unit, onFail: () -> Unit) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            // The request classes do the call and report themselves; here they only get an IO
            // coroutine.
            TagLibraryRequest(this@NetworkRepoImpl, onSuccess, onFail).execute()
        }
    }

    override fun getTags(forDate: String, onSuccess: () -> Unit, onFail: () -> Unit) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            TagsRequest(this@NetworkRepoImpl, forDate, onSuccess, onFail).execute()
        }
    }

    /**
     * The answers are read from Realm at once, so this may be called inside a write transaction.
     */
    override fun uploadAnsweredTags(tagInstances: List<TagInstanceDbEntry>, forDate: String,
                                    onSuccess: () -> Unit, onFailure: () -> Unit) {
        // Mapping runs on the caller's thread before the launch, so the Realm objects are read
        // while they are still valid. Missing selector fields become empty strings, a missing
        // answer becomes "", and a missing night date falls back to forDate.
        val answers = tagInstances.map {
            val selector = it.tagSelector
            TagAnswerInstance(
                tagSelectorId = selector?.tagSelectorId ?: "",
                analysisGroup = selector?.analysisGroup ?: "",
                keywords = selector?.keywords ?: "",
                name = selector?.name ?: "",
                questionTemplate = selector?.questionTemplate ?: "",
                selectedName = selector?.convertSelectedNamesToMap() ?: emptyMap(),
                surveyVersion = selector?.surveyVersion ?: "",
                userInterfaceGroup = selector?.userInterfaceGroup ?: "",
                valueType = selector?.valueType ?: "",
                value = it.tagAnswer?.stringValue ?: "",
                index = it.index.toInt(),
                sleepDate = it.forDate ?: forDate
            )
        }
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            // Only plain values enter the coroutine: the payload of the date and the mapped
            // answers.
            uploadAnsweredTags(SaveTagsPayload(forDate, answers), onSuccess, onFailure)
        }
    }

    // ---- updates feed --------------------------------------------------------------------------

    override fun getUpdatesFeedItems(onSuccess: (List<FeedInfo>) -> Unit, onFail: () -> Unit) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            try {
                // Uses the updates-feed key instead of the app key used by the other backend
                // calls.
                val response = updatesFeedApi.getUpdatesFeed(
                    "android",
                    "SleepWatch:8.2.0",
                    "Token $currentToken",
                    currentAlias,
                    "SleepWatch:$currentDeviceId",
                    getUTCTimestamp(),
                    getLocalTimeStamp(),
                    "12",
                    getLocale(),
                    getTimeZone(),
                    "AndroidOS",
                    Build.VERSION.RELEASE,
                    "gregorian",
                    "UPDATES_FEED_KEY_PLACEHOLDER",
                    "active"
                )
                Log.d("Response Updates Feed", "isResponseSuccess? ${response.isSuccessful} headers ${response.headers()}")
                // A 2xx reply without a body or items reaches onSuccess as an empty list rather
                // than as a failure.
                if (response.isSuccessful) onSuccess(response.body()?.items ?: emptyList()) else onFail()
            } catch (e: Exception) {
                Log.e("Network", "Error during network request", e)
                onFail()
            }
        }
    }

    override fun getUpdatesCollectedFeedItems(onSuccess: (List<FeedInfo>) -> Unit, onFail: () -> Unit) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            UpdatesCollectedFeedRequest(this@NetworkRepoImpl, onSuccess, onFail).execute()
        }
    }

    override fun readUpdatesFeedItem(date: Date, onSuccess: (List<FeedInfo>) -> Unit, onFail: () -> Unit) {
        // The same instant is written twice with the same pattern. For example, on a device at
        // UTC+2, 14:00:00 local is sent as local 14:00:00 and utc 12:00:00.
        val viewedAt = UpdateFeedReadViewedAtRequest(
            local = DateUtil.createFormatter("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()).format(date),
            utc = DateUtil.createFormatter("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")).format(date)
        )
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            try {
                val response = updatesFeedApi.readUpdatesFeed(
                    "android",
                    "SleepWatch:8.2.0",
                    "Token $currentToken",
                    currentAlias,
                    "SleepWatch:$currentDeviceId",
                    getUTCTimestamp(),
                    getLocalTimeStamp(),
                    "12",
                    getLocale(),
                    getTimeZone(),
                    "AndroidOS",
                    Build.VERSION.RELEASE,
                    "gregorian",
                    "UPDATES_FEED_KEY_PLACEHOLDER",
                    "active",
                    UpdateFeedReadRequest(viewedAt)
                )
                // On success the server's returned items go to onSuccess, an empty list when there
                // are none.
                if (response.isSuccessful) onSuccess(response.body()?.items ?: emptyList()) else onFail()
            } catch (e: Exception) {
                Log.e("Network", "Error during network request", e)
                onFail()
            }
        }
    }

    override fun collectUpdateFeedItem(feedInfo: FeedInfo, onSuccess: () -> Unit, onFail: () -> Unit) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            // The collect and uncollect paths both move onto an IO coroutine and leave the call
            // and callbacks to their helpers.
            CollectUpdateFeedItemLambda(this@NetworkRepoImpl, feedInfo, onSuccess, onFail).invoke()
        }
    }

    override fun uncollectUpdateFeedItem(feedInfo: FeedInfo, onSuccess: () -> Unit, onFail: () -> Unit) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            uncollectFeedItemRequest(feedInfo, onSuccess, onFail)
        }
    }

    override fun answerMultiAnswerSurvey(question: String, multiAnswerRequest: SurveyMultiAnswerRequest,
                                         onSuccess: (MultiAnswerResponse) -> Unit, onFail: () -> Unit) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            // The survey actions receive the question and request as given and report through the
            // typed callbacks.
            AnswerMultiAnswerSurveyAction(this@NetworkRepoImpl, question, multiAnswerRequest, onSuccess, onFail).invoke()
        }
    }

    override fun answerSingleAnswerSurvey(question: String, singleAnswerRequest: SurveySingleAnswerRequest,
                                          onSuccess: (SingleAnswerResponse) -> Unit, onFail: () -> Unit) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            AnswerSingleAnswerSurveyAction(this@NetworkRepoImpl, question, singleAnswerRequest, onSuccess, onFail).invoke()
        }
    }

    /**
     * The three settings fetches use the credentials passed in, not the session fields, so they
     * can run before those fields are updated.
     */
    override fun syncWithAuthSettings(alias: String, token: String, deviceId: String) {
        settingsManager.getQuestions(alias, deviceId, token)
        settingsManager.getBedtimeReminders(alias, deviceId, token)
        settingsManager.getSleepAlgoParams(alias, deviceId, token)
    }

    // ---- survey, push token, app open, logs, analytics --------------------------------------

    override fun setSurveyAnswers(answers: List<String>) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            // storeSurveyAnswers runs on an IO coroutine; the caller gets no result.
            storeSurveyAnswers(answers)
        }
    }

    /**
     * The onboarding "how can we help" answers, in full.
     */
    suspend fun callSurveyAnswers(answers: List<String>) {
        try {
            // The body uses the local date and two separate UTC timestamps, one as a header and
            // one as a field. The answers are wrapped in a Response with a fixed survey id.
            val response = backendApi.setSurveyAnswers(
                "android",
                "SleepWatch:8.2.0",
                "Token $currentToken",
                currentAlias,
                "SleepWatch:$currentDeviceId",
                getUTCTimestamp(),
                getLocalTimeStamp(),
                "12",
                getLocale(),
                getTimeZone(),
                "AndroidOS",
                Build.VERSION.RELEASE,
                "gregorian",
                "APP_KEY_PLACEHOLDER",
                "active",
                LocalDate.now().toString(),
                "false",
                getUTCTimestamp(),
                SurveyAnswerRequest(Response("2022081801", answers))
            )
            // A failed reply and an exception are handled alike: both go to SetSurveyFailLog, and
            // the caller is not told.
            if (!response.isSuccessful) SetSurveyFailLog()
        } catch (e: Exception) {
            Log.e("Network", "Error during network request", e)
            SetSurveyFailLog()
        }
    }

    override fun updateFCMToken(token: String) {
        // Saved first because postFCMToken reads the token back from the preferences; apply
        // updates the in-memory preferences at once, so the read below already sees it.
        sharedPreferences.edit().putString(FIREBASE_CLOUD_MESSAGING_KEY, token).apply()
        postFCMToken()
    }

    override fun postFCMToken() {
        // Nothing is sent until a token has been stored. The call has no try block, so errors go
        // to the exception handler.
        val fcmToken = sharedPreferences.getString(FIREBASE_CLOUD_MESSAGING_KEY, null) ?: return
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            backendApi.postFCMToken(
                "android",
                "SleepWatch:8.2.0",
                "Token $currentToken",
                currentAlias,
                "SleepWatch:$currentDeviceId",
                getUTCTimestamp(),
                getLocalTimeStamp(),
                "12",
                getLocale(),
                getTimeZone(),
                "AndroidOS",
                Build.VERSION.RELEASE,
                "gregorian",
                "APP_KEY_PLACEHOLDER",
                "active",
                fcmTokenPayload = fcmTokenPayload(fcmToken)
            )
        }
    }

    override fun onAppOpen() {
        // The alias and mode are captured before the launch, so the KPI describes the moment of
        // the call; the mode becomes "" when none is set.
        val kpi = AppOpenKPI(currentAlias, sleepTrackingMode.value?.value ?: "", "app_open", getUTCTimestamp())
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            // Unlike the other calls, this one sends no session token; the device id and the
            // Base64-encoded KPI JSON identify the event.
            val response = kpiApi.onAppOpen(
                "SleepWatch:8.2.0",
                "SleepWatch:$currentDeviceId",
                "SleepWatch/8.2.0 Android ${Build.VERSION.RELEASE}",
                Build.VERSION.RELEASE,
                "AndroidOS",
                getLocale(),
                "12",
                "en-US",
                "gregorian",
                getTimeZone(),
                "application/json",
                "gzip",
                "APP_KEY_PLACEHOLDER",
                kpi.toBase64Json()
            )
            Log.d("App Open", "sent: ${response.isSuccessful}")
        }
    }

    /**
     * The log that LogcatInterceptor keeps, gzipped.
     */
    override suspend fun sendLogFile() {
        val log = File(File(context.filesDir, "logcat"), "app_logcat.log")
        // Returns without a request when no log has been written yet.
        if (!log.exists()) return
        val gzipped = File(context.cacheDir, "app_logcat.log.gz")
        // The whole log is read into memory and gzipped into the cache file, which is overwritten
        // on each call, then sent as the multipart field debug_gz.
        GZIPOutputStream(FileOutputStream(gzipped)).use { it.write(log.readBytes()) }
        val response = backendApi.sendLogFile(
            "android",
            "SleepWatch:8.2.0",
            "Token $currentToken",
            currentAlias,
            "SleepWatch:$currentDeviceId",
            getUTCTimestamp(),
            getLocalTimeStamp(),
            "12",
            getLocale(),
            getTimeZone(),
            "AndroidOS",
            Build.VERSION.RELEASE,
            "gregorian",
            "APP_KEY_PLACEHOLDER",
            "active",
            debug_gz = MultipartBody.Part.createFormData(
                "debug_gz", gzipped.name, gzipped.readBytes().toRequestBody("application/gzip".toMediaTypeOrNull())
            )
        )
        Log.d("Send Log", "sent: ${response.isSuccessful}")
    }

    /**
     * No analytics SDK is linked into the app: the event is written to the log with the user
     * properties.
     */
    override fun sendAmplitudeEvent(event: SleepWatchAmplitudeEvent, purchaseToken: String?,
                                    surveyAnswers: String?, optionalParameters: Map<String, String>?) {
        // The user properties logged are the ones set by the last setAmplitudeUserProperties call.
        Log.d("AMPLITUDE EVENT", "${event.eventName} token $purchaseToken survey $surveyAnswers " +
                "parameters $optionalParameters properties ${amplitudeUserProperties.value}")
    }

    override fun setIAPLocation(location: SleepWatchAmplitudeIAPSourceLocation) {
        // Stored under IAP_SOURCE_LOCATION with apply, so the write to disk happens later.
        sharedPreferences.edit().putString(IAP_SOURCE_LOCATION, location.location).apply()
    }

    override fun setAmplitudeUserProperties() {
        // copy keeps every other property and replaces only the time zone, the tracking mode and
        // the stored survey string, each of which may be null.
        amplitudeUserProperties.value = amplitudeUserProperties.value.copy(
            timezoneFromApp = getTimeZone(),
            sleepTrackingMode = sleepTrackingMode.value?.value,
            onboardSurvey2022081801 = sharedPreferences.getString("amplitudeMetricString", null)
        )
    }

    override fun sendFacebookEvent(event: SleepWatchFacebookEvent) {
        CoroutineScope(dispatcher + coroutineExceptionHandler).launch {
            // Whole hours, truncated: onboarding 30.9 hours ago gives "30". It is "" when
            // onboarding has no completion date.
            val hoursSinceOnboarding = realmRepo.getOnboardingCompletedDate()?.let {
                ChronoUnit.HOURS.between(it, ZonedDateTime.now()).toString()
            } ?: ""
            // The sample ids are always an empty list here; the account type falls back to "" when
            // the properties have none.
            sendSleepWatchFacebookEvent(
                event, context, MetricLoggingEventProperties(
                    accountType = amplitudeUserProperties.value.accountType ?: "",
                    localCurrentTime = getLocalTimeStamp(),
                    locale = getLocale(),
                    timezoneFromApp = getTimeZone(),
                    sleepTrackingMode = sleepTrackingMode.value?.value ?: "",
                    hoursSinceOnboarding = hoursSinceOnboarding,
                    hourOfDay = LocalDateTime.now().hour.toString(),
                    userSampleIds = emptyList()
                )
            )
        }
    }
}

/**
 * Saves the token and expiry that a refresh brought.
 */
internal suspend fun persistRefreshedToken(repo: NetworkRepoImpl) {
    // The token is saved unconditionally, the expiry only when one is known, so a null expiry
    // leaves the previously stored one in place.
    repo.encryptedSharedPref.saveEncryptedField(repo.context, EncryptedSharedPref.TK, repo.currentToken)
    // The expiry is written with a UTC offset, which the Z in the pattern renders as +0000, in the
    // same pattern evaluateLoginState uses to parse it back.
    repo.token10HourExpirationDate?.let {
        repo.encryptedSharedPref.saveEncryptedField(
            repo.context,
            EncryptedSharedPref.XK,
            it.atOffset(java.time.ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"))
        )
    }
}
