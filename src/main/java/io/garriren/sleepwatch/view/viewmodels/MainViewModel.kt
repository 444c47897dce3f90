/*
 * Exposes app-wide flags as read-only StateFlows, each backed by a private MutableStateFlow: a
 * redirect to the Today tab, the activity-permission troubleshooting sheet and its status text,
 * and four sample-group memberships. Events follow a set-then-consume order: a handler raises a
 * flag, the UI reacts, then it calls the matching consume method to lower it again. Sample-group
 * flags are copied from UserSamplesMetricService after it assigns them, or overridden here and
 * forwarded to it. Analytics and purchase-location calls go straight to NetworkRepo.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.garriren.sleepwatch.AppOpenInterventionHandler
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation
import io.garriren.sleepwatch.util.UserSampleGroup
import io.garriren.sleepwatch.util.UserSamplesMetricService
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel  @Inject constructor(private val userSamplesMetricService: UserSamplesMetricService, private val appOpenInterventionHandler: AppOpenInterventionHandler, val networkRepo: NetworkRepo) : ViewModel() {

    private val _redirectToTodayTab = MutableStateFlow<Boolean>(false)
    val redirectToTodayTab: StateFlow<Boolean> = _redirectToTodayTab

    private val _presentActivityPermissionSheet = MutableStateFlow<Boolean>(false)
    val presentActivityPermissionSheet: StateFlow<Boolean> = _presentActivityPermissionSheet

    private val _permissionStatusText = MutableStateFlow<String>("")
    val permissionStatusText: StateFlow<String> = _permissionStatusText

    private val _userIncludedInRandom5Percent = MutableStateFlow<Boolean>(false)
    val userIncludedInRandom5Percent: StateFlow<Boolean> = _userIncludedInRandom5Percent

    private val _userIncludedInRandom5PercentControl = MutableStateFlow<Boolean>(false)
    val userIncludedInRandom5PercentControl: StateFlow<Boolean> = _userIncludedInRandom5PercentControl

    private val _userIncludedInRandom20Percent = MutableStateFlow<Boolean>(false)
    val userIncludedInRandom20Percent: StateFlow<Boolean> = _userIncludedInRandom20Percent

    private val _userIncludedInRandom50Percent = MutableStateFlow<Boolean>(false)
    val userIncludedInRandom50Percent: StateFlow<Boolean> = _userIncludedInRandom50Percent

    /**
     * Assigned from outside. While it is null, the audio-restart callback passed below does
     * nothing because of the safe call.
     */
    var checkForAudioInterruption : (() -> Unit)? = null


    fun handleAppOpenIntervention() {
        // Launched in viewModelScope, so the work is cancelled when this view model is cleared.
        viewModelScope.launch {
            // The handler decides whether to call either callback. The redirect callback only
            // raises the flag and performs no navigation itself.
            appOpenInterventionHandler.handleAppOpenIntervention(
                onRedirectToTodayTabAndRefresh = {
                    Log.d("AppOpenIntervention", "preparing redirect trigger for consumption")
                    this@MainViewModel._redirectToTodayTab.value = true
                },
                restartAudioSessionIfInterrupted = { this@MainViewModel.checkForAudioInterruption?.invoke() }
            )
        }
    }


    /**
     * The flag must be reset here. StateFlow skips a value equal to the current one, so if the
     * flag stayed true, a later redirect would emit nothing.
     */
    fun consumeRedirectToTodayTabEvent() {
        Log.d("AppOpenIntervention", "Consuming redirect to today")
        this@MainViewModel._redirectToTodayTab.value = false
    }

    /**
     * Status 1 means no HealthConnect data, 2 means permission denied, and 3 means both. Any other
     * code, such as 0, clears the text. The sheet flag is raised in every case, even when the text
     * is empty.
     */
    fun troubleshootAcitivtyRecgonitionPermissionSheetTodayTab(status: Int) {
        Log.i("Troubleshoot Activity Rec", "Show the sheet")
        when (status) {
            1 -> this@MainViewModel._permissionStatusText.value = "No HealthConnect data"
            2 -> this@MainViewModel._permissionStatusText.value = "Physical Activity Permission is Denied"
            3 -> this@MainViewModel._permissionStatusText.value = "Physical Activity Permission is Denied, No HealthConnect Data"
            else -> this@MainViewModel._permissionStatusText.value = ""
        }
        this@MainViewModel._presentActivityPermissionSheet.value = true
    }

    fun overrideTroubleshootActivityRecognitionPermissionSheetText() {
        // The text is extended, not replaced. Empty text becomes "No health connect data
        // detected". Other text, such as "Physical Activity Permission is Denied", gains the csv
        // suffix, and the contains check stops that suffix being added twice.
        if (this@MainViewModel._permissionStatusText.value.length == 0) {
            this@MainViewModel._permissionStatusText.value += "No health connect data detected"
        } else if (!this@MainViewModel._permissionStatusText.value.contains(", No health connect csv data detected")) {
            this@MainViewModel._permissionStatusText.value += ", No health connect csv data detected"
        }

    }

    fun getTroubleshootActivityRecognitionPermissionSheetText(): String {
        return this@MainViewModel._permissionStatusText.value
    }

    /**
     * Lowers only the sheet flag; the status text stays until the reset method below runs.
     */
    fun consumeTroubleshootAcitivtyRecgonitionPermissionSheetTodayTab() {
        Log.i("Troubleshoot Activity Rec", "Showed the sheet.")
        this@MainViewModel._presentActivityPermissionSheet.value = false

    }

    fun resetTroubleshootActivityRecognitionPermissionSheetText() {
        this@MainViewModel._permissionStatusText.value = ""
    }

    /**
     * The service's four properties are read right after its assignment call returns. They are
     * copied once, so later changes inside the service stay unseen here until this method runs
     * again.
     */
    fun handleUserSamplesAssignments() {
        userSamplesMetricService.handleUserSamplesAssignments()
        this@MainViewModel._userIncludedInRandom5Percent.value = userSamplesMetricService.random5Percent
        this@MainViewModel._userIncludedInRandom5PercentControl.value = userSamplesMetricService.random5PercentControl
        this@MainViewModel._userIncludedInRandom20Percent.value = userSamplesMetricService.random20Percent
        this@MainViewModel._userIncludedInRandom50Percent.value = userSamplesMetricService.random50Percent
    }

    /**
     * The local flow is updated before the service is told. A group outside the four listed
     * changes no flow here and is only forwarded.
     */
    fun overrideUserSampleAssignment(group: UserSampleGroup,include: Boolean) {
        Log.i("UserSamples MAIN", "Updating sample group ${group.preferenceKey} to $include")
        when (group) {
            UserSampleGroup.USER_INCLUDED_IN_RANDOM_5_PERCENT_KEY -> {
                this@MainViewModel._userIncludedInRandom5Percent.value = include
            }
            UserSampleGroup.USER_INCLUDED_IN_RANDOM_5_PERCENT_CONTROL_KEY -> {
                this@MainViewModel._userIncludedInRandom5PercentControl.value = include
            }
            UserSampleGroup.USER_INCLUDED_IN_RANDOM_20_PERCENT_KEY -> {
                this@MainViewModel._userIncludedInRandom20Percent.value = include
            }
            UserSampleGroup.USER_INCLUDED_IN_RANDOM_50_PERCENT_KEY -> {
                this@MainViewModel._userIncludedInRandom50Percent.value = include
            }
            else -> {}
        }
        userSamplesMetricService._overrideUserSampleGroupAssignment(group, include)
    }

    fun setIAPLocation(location: SleepWatchAmplitudeIAPSourceLocation) {
        networkRepo.setIAPLocation(location)
    }

    /**
     * A null purchase token is passed through unchanged.
     */
    fun sendAmplitudeEvent(event: SleepWatchAmplitudeEvent, purchaseToken: String?) {
        networkRepo.sendAmplitudeEvent(event,purchaseToken)
    }

    fun sendSevenDayRestingUpload(
        onSuccess: (() -> Unit),
        onFail: (() -> Unit)
    ) {
    }

    companion object {
        /**
         * A single mutable flag shared by every instance for the life of the process, true by
         * default. Because it is not a flow, nothing observes when it changes.
         */
        var showTroubleShootModal: Boolean = true
    }
}
