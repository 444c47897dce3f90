/*
 * Keeps the settings screen's state by copying flows from the network repository and its settings
 * manager into Compose state holders, and passes user actions on to that manager. The init block
 * starts five collectors in viewModelScope, and each one overwrites one state value on every
 * emission. Save and survey methods return nothing; results come back through the callbacks the
 * caller passes in. Every request carries the repository's alias, device id and token, read at
 * call time. The navigation helpers only build route strings for bottom sheets.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.garriren.sleepwatch.di.components.modules.TransactionHelper
import io.garriren.sleepwatch.di.components.modules.VMNonPareceableStore
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import io.garriren.sleepwatch.model.realmobjects.NotificationSettingDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.SettingsManager
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.view.pages.today.sheets.FatiguenessResponseValues
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsVM @Inject constructor(
    @ApplicationContext context: Context,
    val networkRepo: NetworkRepo,
    val vmStore: VMNonPareceableStore
) : ViewModel() {

    /**
     * Stays null until the first cached body profile emission arrives; every later emission
     * replaces the whole object rather than updating it.
     */
    var bodyProfileState: MutableState<BodyProfileSettingsUiState?> = mutableStateOf(null)
    /**
     * Always holds whatever the manager last emitted, so the UI never keeps its own copy of the
     * app settings.
     */
    var appSettingsState: MutableState<SettingsStateData?> = mutableStateOf(null)
    var notificationSettingsState: MutableState<NotificationSettingDbEntry?> = mutableStateOf(null)
    /**
     * Mirrors the manager's toast flag. resetToastTrigger does not write this field; the cleared
     * value reaches it through the collector in init.
     */
    var toastTrigger: MutableState<Boolean?> = mutableStateOf(null)
    /**
     * Reads false until isPremiumFlow first emits, so premium-only UI is hidden at first.
     */
    var isPremium: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Taken from vmStore once, at construction.
     */
    val transactionHelper: TransactionHelper = vmStore.transactionHelper

    /**
     * Read once when the view model is built, so every call in this class goes to that same
     * manager instance.
     */
    private var settingsManager: SettingsManager = networkRepo.settingsManager

    /**
     * Each launch collects its own flow on its own, so a slow flow does not hold up the others.
     * All five stop when viewModelScope is cancelled as the view model is cleared.
     */
    init {
        viewModelScope.launch {
            networkRepo.getCachedBodyProfileResponse().collect {
                Log.d("Info", "response received ${it.toString()}")
                // The `this` passed here is the launched coroutine's scope, not the view model.
                bodyProfileState.value = createBodyProfileState(it, this)
            }
        }

        viewModelScope.launch {
            settingsManager.settingsStateAsFlow.collect {
                Log.d("Info", "settings received ${it.toString()}")
                appSettingsState.value = it
            }
        }

        viewModelScope.launch {
            settingsManager.notificationSettingsStateAsFlow.collect {
                Log.d("Info", "settings received ${it.toString()}")
                notificationSettingsState.value = it
            }
        }

        viewModelScope.launch {
            networkRepo.isPremiumFlow().collect {
                Log.d("Info", "is premium flow received $it")
                isPremium.value = it
            }
        }

        viewModelScope.launch {
            settingsManager.toastStateTriggerFlow.collect {
                Log.d("Info", "toast trigger received: $it ")
                toastTrigger.value = it
            }
        }
    }

    fun isOffline(): Boolean {
        return networkRepo.isOffline()
    }

    /**
     * Builds the UI state around the response; the state's callback sends onboarding data straight
     * to networkRepo.onOnboardingComplete.
     */
    internal fun createBodyProfileState(
        response: BodyProfileResponse?,
        scope: CoroutineScope
    ): BodyProfileSettingsUiState {
        return BodyProfileSettingsUiState(response) {
            networkRepo.onOnboardingComplete(it)
        }
    }

    /**
     * The cleared value comes back through toastStateTriggerFlow, not by setting toastTrigger
     * directly.
     */
    fun resetToastTrigger() {
        settingsManager.resetToastTrigger()
    }

    /**
     * Passes the callbacks through unchanged, so the manager decides which one runs and on which
     * thread.
     */
    fun onSaveRestedness(enabled: Boolean, onSuccess: () -> Unit, onFail: () -> Unit) {
        settingsManager.enrollRestedness(
            alias = networkRepo.alias,
            deviceId = networkRepo.deviceId,
            token = networkRepo.token,
            enroll = enabled,
            onSuccess = onSuccess,
            onFail = onFail
        )
    }

    fun onSaveFatigueness(enabled: Boolean, onSuccess: () -> Unit, onFail: () -> Unit) {
        settingsManager.enrollFatigueness(
            alias = networkRepo.alias,
            deviceId = networkRepo.deviceId,
            token = networkRepo.token,
            enroll = enabled,
            onSuccess = onSuccess,
            onFail = onFail
        )
    }

    fun onSaveSmartBedtimeReminder(enabled: Boolean, onSuccess: () -> Unit, onFail: () -> Unit) {
        settingsManager.enrollBedtimeReminders(
            alias = networkRepo.alias,
            deviceId = networkRepo.deviceId,
            token = networkRepo.token,
            enroll = enabled,
            onSuccess = onSuccess,
            onFail = onFail
        )
    }

    /**
     * Sends the whole params object; this class does no validation before the request.
     */
    fun onSaveSleepAlgo(
        sleepAlgoParams: SleepAlgorithmParams,
        onSuccess: () -> Unit,
        onFail: () -> Unit
    ) {
        settingsManager.enrollAlgoParams(
            alias = networkRepo.alias,
            deviceId = networkRepo.deviceId,
            token = networkRepo.token,
            algoParams = sleepAlgoParams,
            onSuccess = onSuccess,
            onFail = onFail
        )
    }

    /**
     * onSuccess defaults to a no-op. Only the entry's forDate is sent, which ties the answer to
     * that night.
     */
    fun onAnswerRestednessSurvey(
        response: RestednessResponseValues,
        sleepInfoDbEntry: SleepInfoDbEntry,
        onSuccess: () -> Unit = {}
    ) {
        settingsManager.answerRestednessQuestion(
            alias = networkRepo.alias,
            deviceId = networkRepo.deviceId,
            token = networkRepo.token,
            response = response,
            forDate = sleepInfoDbEntry.forDate,
            onSuccess = onSuccess
        )
    }

    /**
     * Unlike the restedness survey, no callback is passed, so callers get no sign from here that
     * the answer was saved.
     */
    fun onAnswerFatiguenessSurvey(
        response: FatiguenessResponseValues,
        sleepInfoDbEntry: SleepInfoDbEntry
    ) {
        settingsManager.answerFatiguenessQuestion(
            alias = networkRepo.alias,
            deviceId = networkRepo.deviceId,
            token = networkRepo.token,
            response = response,
            forDate = sleepInfoDbEntry.forDate
        )
    }

    /**
     * Matches the setting key exactly, case included. For example, "mid_waking" with enabled=true
     * calls enrollMiddayWaking with enroll=true. None of these branches takes callbacks.
     */
    fun onSaveNotificationSetting(setting: String, enabled: Boolean) {
        when (setting) {
            "soon_before_sleep" -> {
                settingsManager.enrollSoonBeforeSleep(
                    alias = networkRepo.alias,
                    deviceId = networkRepo.deviceId,
                    token = networkRepo.token,
                    enroll = enabled
                )
            }
            "soon_after_waking" -> {
                settingsManager.enrollSoonAfterWaking(
                    alias = networkRepo.alias,
                    deviceId = networkRepo.deviceId,
                    token = networkRepo.token,
                    enroll = enabled
                )
            }
            "mid_waking" -> {
                settingsManager.enrollMiddayWaking(
                    alias = networkRepo.alias,
                    deviceId = networkRepo.deviceId,
                    token = networkRepo.token,
                    enroll = enabled
                )
            }
            "daily_sleep_report" -> {
                settingsManager.enrollDailySleepReport(
                    alias = networkRepo.alias,
                    deviceId = networkRepo.deviceId,
                    token = networkRepo.token,
                    enroll = enabled
                )
            }
            else -> {
                // An unknown key only writes a log line; nothing is sent and the caller is not
                // told.
                Log.d("Error", "Invalid setting supplied to notification handler $setting")
            }
        }
    }

    /**
     * Puts forDate into the route as the sleepInfoForDate query argument, so the sheet receives
     * the date rather than the entry itself.
     */
    fun showRestednessSurveySheet(navController: NavController, sleepInfo: SleepInfoDbEntry) {
        navController.navigate("sheet_settings_restedness_survey?sleepInfoForDate=${sleepInfo.forDate}")
    }

    /**
     * A fixed route with no arguments.
     */
    fun showEnableRestednessSetting(navController: NavController) {
        navController.navigate("sheet_enable_restedness_setting")
    }

    /**
     * Same as the restedness route, but for the fatigueness survey sheet.
     */
    fun showFatiguenessSurveySheet(navController: NavController, sleepInfo: SleepInfoDbEntry) {
        navController.navigate("sheet_settings_fatigueness_survey?sleepInfoForDate=${sleepInfo.forDate}")
    }

    fun showEnableFatiguenessSetting(navController: NavController) {
        navController.navigate("sheet_enable_fatigueness_setting")
    }

    /**
     * Reads the credentials once, so all three requests use the same alias, token and device id.
     */
    fun syncWithAuthSettings() {
        val alias = networkRepo.alias
        val token = networkRepo.token
        val deviceId = networkRepo.deviceId
        // The three requests are started one after another without waiting on each other, so their
        // results may arrive in any order.
        settingsManager.getQuestions(
            alias = alias,
            deviceId = deviceId,
            token = token,
        )
        settingsManager.getBedtimeReminders(
            alias = alias,
            deviceId = deviceId,
            token = token,
        )
        settingsManager.getSleepAlgoParams(
            alias = alias,
            deviceId = deviceId,
            token = token
        )
    }

}
