/*
 * Uploads resting heart rate data for the requested number of days along with the caller's sleep
 * edits. The start and complete actions passed to uploadRHR hold bodyProfileCallInFlight true
 * while the request runs. On success, the caller's callback is chained after the queued
 * submissions are started.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun NetworkRepoImpl.sendRestingHeartRateRequestBody(
    numberOfDaysToInclude: Int,
    listOfEdits: List<SleepEditRHR>,
    onboardingDateOverride: String? = null,
    onSuccess: () -> Unit,
    onFail: () -> Unit,
) {
    val fileToSend = when (sleepTrackingMode.value) {
        SleepTrackingMode.SAMSUNG_HEALTH_DEVICE, SleepTrackingMode.GOOGLE_FITBIT_DEVICE -> queryHealthRecordsAndCreateCSV(
            numberOfDaysToInclude
        )
        else -> createAndZipEmptyCSV(numberOfDaysToInclude)
    }
    uploadRHR(
        fileToSend,
        listOfEdits,
        onboardingDateOverride,
        startAction = {
            android.util.Log.d("BPCIF sendRHR", "Starting")
            bodyProfileCallInFlight.value = true
        },
        onSuccess = {
            CoroutineScope(Dispatchers.IO).launch {
                // The queue is sent on a new IO scope that is not kept, so the caller's onSuccess
                // runs at once without waiting for the send to finish.
                soundMetricsSubmitManager.sendQueue()
            }
            onSuccess.invoke()
        },
        onFail = onFail,
        completeAction = {
            android.util.Log.d("BPCIF sendRHR", "Completing")
            bodyProfileCallInFlight.value = false
        }
    )
}
