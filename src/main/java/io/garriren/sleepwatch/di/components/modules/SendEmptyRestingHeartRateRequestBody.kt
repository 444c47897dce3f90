/*
 * Builds a resting heart rate file covering a fixed 4 days and uploads it with no edits, using
 * start, send-queue and completion handler objects that each wrap this repository.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.gson.SleepTrackingMode

suspend fun NetworkRepoImpl.sendEmptyRestingHeartRateRequestBody(onboardingDateOverride: String? = null) {
    // Only the Samsung Health and Fitbit modes read stored health records; any other mode,
    // including null, gets a generated empty file.
    val fileToSend = when (sleepTrackingMode.value) {
        SleepTrackingMode.SAMSUNG_HEALTH_DEVICE, SleepTrackingMode.GOOGLE_FITBIT_DEVICE -> queryHealthRecordsAndCreateCSV(
            4
        )
        else -> createAndZipEmptyCSV(4)
    }
    // onFail is left at its default
    uploadRHR(
        fileToSend,
        listOfEdits = emptyList(),
        onboardingDateOverride,
        startAction = RestingHeartRateStart(this),
        4,
        onSuccess = RestingHeartRateSendQueue(this),
        completeAction = RestingHeartRateComplete(this)
    )
}
