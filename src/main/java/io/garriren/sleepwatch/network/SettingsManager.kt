/*
 * Sends the user's app and notification settings to the settings API and loads them back from it.
 * Each public method opens a new coroutine on the IO dispatcher and sends one request with a
 * shared block of header values. It then either passes the HTTP response to a package-level
 * handler or, for the get calls, writes the returned values straight into RealmRepo. Construction
 * first runs the two RealmRepo init calls, then starts two collectors that keep the StateFlows in
 * step with the Realm queries. Exceptions thrown in any of these coroutines reach the one shared
 * exceptionHandler.
 */
package io.garriren.sleepwatch.network

import android.os.Build
import android.util.Log
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import io.garriren.sleepwatch.model.realmobjects.NotificationSettingDbEntry
import io.garriren.sleepwatch.network.requests.FatiguenessSurveyRequest
import io.garriren.sleepwatch.network.requests.NotificationContextWindowPost
import io.garriren.sleepwatch.network.requests.SleepWatchAlgo
import io.garriren.sleepwatch.network.requests.SleepWatchAlgoBody
import io.garriren.sleepwatch.network.requests.SurveyResponse
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp
import io.garriren.sleepwatch.view.pages.today.sheets.FatiguenessResponseValues
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app and notification settings: each change is sent to the settings API first and stored in
 * Realm by the response handlers in this package only when the server accepts it. The Realm rows
 * are mirrored into settingsStateAsFlow and notificationSettingsStateAsFlow. The enrolment handlers
 * run on the main thread, as RestednessAnswerRequest runs its handler, so their callbacks may navigate.
 */
class SettingsManager(
    internal val settingsApi: SleepWatchSettings,
    internal val realmRepo: RealmRepo
) {
    /**
     * Every request and Realm call here starts on this dispatcher; only the code wrapped in
     * withContext(Dispatchers.Main) leaves it.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * One instance is added to every scope this class creates, so an exception from any request or
     * handler reaches the same handler.
     */
    internal val exceptionHandler: CoroutineExceptionHandler =
        SettingsManagerExceptionHandler(CoroutineExceptionHandler.Key)

    /**
     * Starts null, so a null value means the Realm row has not been mirrored in yet.
     */
    internal val settingsData = MutableStateFlow<SettingsStateData?>(null)
    internal val notificationSettings = MutableStateFlow<NotificationSettingDbEntry?>(null)

    /**
     * Read-only views for outside observers; the mutable flows they wrap are internal to the
     * module.
     */
    val settingsStateAsFlow: StateFlow<SettingsStateData?> = settingsData
    val notificationSettingsStateAsFlow: StateFlow<NotificationSettingDbEntry?> = notificationSettings

    /**
     * True after a change was saved, false after one failed, null once the toast was shown.
     */
    val toastStateTriggerFlow = MutableStateFlow<Boolean?>(null)

    /**
     * Both init calls finish before either collector is launched, so the queries are first
     * observed only after that setup has run.
     */
    init {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            realmRepo.initAppSettings()
            realmRepo.initNotificationSettings()
            // Each collector runs as a child of the init coroutine and stays suspended in collect
            // while its query flow is open.
            launch { realmRepo.settingsQuery.asFlow().collect(SettingsStateCollector(this@SettingsManager)) }
            launch { realmRepo.notificationSettingsQuery.asFlow().collect(NotificationSettingCollector(this@SettingsManager)) }
        }
    }

    /**
     * A StateFlow does not emit a value equal to its current one, so clearing to null lets the
     * next identical true or false result be emitted and shown again.
     */
    fun resetToastTrigger() {
        toastStateTriggerFlow.value = null
    }

    /**
     * Sends the restedness enrolment flag, then passes the response to the package-level
     * enrollRestedness overload that takes it; onSuccess and onFail are forwarded unchanged and
     * may be null.
     */
    fun enrollRestedness(alias: String, deviceId: String, token: String, enroll: Boolean,
                         onSuccess: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            // Positional header values shared by every request in this class: both timestamps, the
            // time zone and the locale are read at call time, the token is sent as "Token <token>"
            // and the device id gets a fixed prefix.
            val response = settingsApi.enrollRestedness(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0", enroll
            )
            // Only the handler moves to Main; the network call above has already completed on IO.
            withContext(Dispatchers.Main) { enrollRestedness(response, onSuccess, this@SettingsManager, enroll, onFail) }
        }
    }

    /**
     * Same steps as enrollRestedness, for the fatigueness question.
     */
    fun enrollFatigueness(alias: String, deviceId: String, token: String, enroll: Boolean,
                          onSuccess: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            val response = settingsApi.enrollFatigueness(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0", enroll
            )
            withContext(Dispatchers.Main) { enrollFatigueness(response, onSuccess, this@SettingsManager, enroll, onFail) }
        }
    }

    fun enrollBedtimeReminders(alias: String, deviceId: String, token: String, enroll: Boolean,
                               onSuccess: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            val response = settingsApi.enrollBedtimeReminders(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0", enroll
            )
            // This handler takes its arguments in a different order from the restedness and
            // fatigueness ones: the manager comes second and both callbacks come last.
            withContext(Dispatchers.Main) { handleBedtimeRemindersEnroll(response, this@SettingsManager, enroll, onSuccess, onFail) }
        }
    }

    /**
     * Sends the four algorithm values as the request body, then passes the original algoParams,
     * not values read from the response, to the handler.
     */
    fun enrollAlgoParams(alias: String, deviceId: String, token: String, algoParams: SleepAlgorithmParams,
                         onSuccess: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            // SleepWatchAlgo takes the values as sensitivity, last-changed, goal, all-day, while
            // the SleepAlgorithmParams constructor in getSleepAlgoParams uses sensitivity,
            // all-day, goal, last-changed.
            val body = SleepWatchAlgoBody(
                SleepWatchAlgo(
                    algoParams.sleepSensitivityLevel,
                    algoParams.settingsLastChanged,
                    algoParams.sleepGoalAmount,
                    algoParams.allDay
                )
            )
            val response = settingsApi.enrollSleepAlgorithms(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0", body
            )
            withContext(Dispatchers.Main) { handleAlgoParamsEnroll(response, this@SettingsManager, algoParams, onSuccess, onFail) }
        }
    }

    /**
     * Does not call settingsApi here: the answer and credentials go to the package-level
     * answerRestednessQuestion, which runs on IO, not Main. The caller's onSuccess is given as
     * onDBWriteSuccess, and RestednessNoOpCallback is given for both the request's onSuccess and
     * onFail.
     */
    fun answerRestednessQuestion(alias: String, deviceId: String, token: String,
                                 response: RestednessResponseValues, forDate: String,
                                 onSuccess: () -> Unit = {}) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            answerRestednessQuestion(
                response, this@SettingsManager, alias, token, deviceId, forDate,
                onDBWriteSuccess = onSuccess,
                onSuccess = RestednessNoOpCallback,
                onFail = RestednessNoOpCallback
            )
        }
    }

    fun answerFatiguenessQuestion(alias: String, deviceId: String, token: String,
                                  response: FatiguenessResponseValues, forDate: String) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            // The survey body carries forDate, the current UTC time and the answer's text;
            // insertOnly is true only when the answer is SKIP_FATIGUED.
            val reply = settingsApi.answerFatiguenessQuestion(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0",
                FatiguenessSurveyRequest(
                    forDate = forDate,
                    insertOnly = response == FatiguenessResponseValues.SKIP_FATIGUED,
                    timestampUTC = getUTCTimestamp(),
                    response = SurveyResponse(survey_version = "2018112001", response_id = response.text)
                )
            )
            // The handler runs on the IO coroutine instead of switching to Main, and both of its
            // callbacks are null, so this method offers the caller no completion signal.
            handleFatiguenessResponse(reply, this@SettingsManager, response, forDate, null, null)
        }
    }

    /**
     * Posts a context-window body of the enroll flag and the name "soon_before_sleep"; the next
     * three enrol methods follow the same steps with their own names.
     */
    fun enrollSoonBeforeSleep(alias: String, deviceId: String, token: String, enroll: Boolean,
                              onSuccess: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            val response = settingsApi.enrollSoonBeforeSleep(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0", NotificationContextWindowPost(enroll, "soon_before_sleep")
            )
            withContext(Dispatchers.Main) { enrollSoonBeforeSleep(response, onSuccess, this@SettingsManager, enroll, onFail) }
        }
    }

    fun enrollSoonAfterWaking(alias: String, deviceId: String, token: String, enroll: Boolean,
                              onSuccess: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            val response = settingsApi.enrollSoonAfterWaking(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0", NotificationContextWindowPost(enroll, "soon_after_waking")
            )
            withContext(Dispatchers.Main) { enrollSoonAfterWaking(response, onSuccess, this@SettingsManager, enroll, onFail) }
        }
    }

    fun enrollMiddayWaking(alias: String, deviceId: String, token: String, enroll: Boolean,
                           onSuccess: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            // The API method and the window name, "mid_waking", are spelled differently from this
            // method's name.
            val response = settingsApi.enrollMidDayWaking(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0", NotificationContextWindowPost(enroll, "mid_waking")
            )
            withContext(Dispatchers.Main) { enrollMiddayWaking(response, onSuccess, this@SettingsManager, enroll, onFail) }
        }
    }

    fun enrollDailySleepReport(alias: String, deviceId: String, token: String, enroll: Boolean,
                               onSuccess: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            val response = settingsApi.enrollDailySleepReport(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0", NotificationContextWindowPost(enroll, "daily_sleep_report")
            )
            withContext(Dispatchers.Main) { enrollDailySleepReport(response, onSuccess, this@SettingsManager, enroll, onFail) }
        }
    }

    /**
     * The server's restedness and fatigueness enrolments, stored as the local settings.
     */
    fun getQuestions(alias: String, deviceId: String, token: String) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            val response = settingsApi.getQuestions(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0"
            )
            val body = response.body()
            // Realm is updated only when the response is successful and has a body; a question
            // missing from the body leaves its stored value unchanged.
            if (response.isSuccessful && body != null) {
                body.restedness?.let { realmRepo.updateAppSettingRestedness(it.enrolled) }
                body.fatigueness?.let { realmRepo.updateAppSettingFatigueness(it.enrolled) }
            } else {
                // On failure only the HTTP code is logged; stored settings and the toast trigger
                // are left as they were.
                Log.d("Setting Manager", "get questions failed: ${response.code()}")
            }
        }
    }

    fun getBedtimeReminders(alias: String, deviceId: String, token: String) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            val response = settingsApi.getBedtimeReminders(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0"
            )
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // The server's enabled flag is stored as the smart-reminders setting.
                realmRepo.updateAppSettingSmartReminders(body.enabled)
            } else {
                Log.d("Setting Manager", "get bedtime reminders failed: ${response.code()}")
            }
        }
    }

    fun getSleepAlgoParams(alias: String, deviceId: String, token: String) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            val response = settingsApi.getSleepAlgorithms(
                getUTCTimestamp(), "12", getTimeZone(), alias, "AndroidOS", getLocale(), "gregorian", "active",
                "Token $token", "SleepWatch:$deviceId", Build.VERSION.RELEASE, "android", getLocalTimeStamp(),
                "YOUR_API_KEY", "SleepWatch:8.2.0"
            )
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Rebuilds the same SleepAlgorithmParams type that enrollAlgoParams sends from the
                // response's snake_case fields, converting the goal with toInt before storing.
                realmRepo.updateAppSettingAlgoParams(
                    SleepAlgorithmParams(
                        body.sleep_sensitivity_level,
                        body.all_day,
                        body.sleep_goal_amount.toInt(),
                        body.settings_last_changed
                    )
                )
            } else {
                // As with the other get calls, a failed or empty response is only logged and Realm
                // keeps its previous values.
                Log.d("Setting Manager", "get sleep algorithm params failed: ${response.code()}")
            }
        }
    }
}
