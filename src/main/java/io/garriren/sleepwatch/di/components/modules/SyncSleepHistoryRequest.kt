/*
 * Runs one sleep-history sync against the backend and stores the returned nightly totals in the
 * local database. It first builds form parts from the arguments, then runs beforeInvoking and
 * raises syncCallInFlight before the request. On success, the response goes to onSuccess and then
 * onComplete. On any other exception, onFail runs and then onComplete. syncCallInFlight is lowered
 * on every path, including cancellation, which is rethrown.
 */
package io.garriren.sleepwatch.di.components.modules

import android.os.Build
import android.util.Log
import io.garriren.sleepwatch.network.responses.SleepDailySyncResponse
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.MultipartBody

suspend fun NetworkRepoImpl.syncSleepHistoryRequest(
    after: String?,
    skip: List<String>,
    syncCopyDates: Boolean,
    earliestSyncedDate: String?,
    earliestSyncedCopyDate: String?,
    beforeInvoking:()->Unit,
    onSuccess: (SleepDailySyncResponse?) -> Unit,
    onComplete: () -> Unit,
    onFail: (errorMessage: String) -> Unit
){
    try {
        // A null after or earliest date is sent as an empty field rather than omitted.
        val afterMultipart = MultipartBody.Part.createFormData("after", after ?: "")
        // List.toString gives the bracketed form, so ["a","b"] is sent as "[a, b]".
        val skipMultipart = MultipartBody.Part.createFormData("skip", skip.toString())
        val isSleepCopyAvailableFromMobileAppMultipart =
            MultipartBody.Part.createFormData(
                "sync_copy_dates",
                syncCopyDates.toString()
            )
        val earliestSleepDateMultipart =
            MultipartBody.Part.createFormData(
                "earliest_synced_date",
                earliestSyncedDate ?: ""
            )
        val earliestSleepCopyDateMultipart =
            MultipartBody.Part.createFormData(
                "earliest_synced_copy_date",
                earliestSyncedCopyDate ?: ""
            )
        beforeInvoking()
        // Raised just before the request and cleared on each exit path below, so observers can
        // tell a sync is running.
        syncCallInFlight.value = true
        val authHeader = "Token ${currentToken}"
        val devInfoHeader = "SleepWatch:${currentDeviceId}"
        val utcTimestamp = getUTCTimestamp()
        val localTimestamp = getLocalTimeStamp()
        val currentLocale = getLocale()
        val currentTimeZone = getTimeZone()

        val responseAskDate =
            backendApi.sync(
                "android",
                "SleepWatch:8.2.0",
                authHeader,
                currentAlias,
                devInfoHeader,
                utcTimestamp,
                localTimestamp,
                "12",
                currentLocale,
                currentTimeZone,
                "AndroidOS",
                Build.VERSION.RELEASE,
                "gregorian",
                "PROFILE_KEY_PLACEHOLDER",
                "active",
                after = afterMultipart,
                skip = skipMultipart,
                syncCopyDates = isSleepCopyAvailableFromMobileAppMultipart,
                earliestSyncedDate = earliestSleepDateMultipart,
                earliestSyncedCopyDate = earliestSleepCopyDateMultipart

            )
        Log.d("Sync response", responseAskDate.toString())
        // Nights are stored only when the response includes them, but onSuccess still receives the
        // whole response either way.
        responseAskDate.nights?.let {
            realmRepo.createSleepInfoDbEntryFromDailySleepTotals(
                it,settingsManager,currentAlias,currentToken,currentDeviceId
            )
        }

        onSuccess(responseAskDate)
        onComplete()
        syncCallInFlight.value = false
    }
    catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops, and onFail and onComplete are not
        // called for it.
        if (e is CancellationException) {
            syncCallInFlight.value = false
            throw e
        }
        // A null message becomes an empty string for both the log and onFail.
        Log.d("SleepSyncManager", e.message ?: "")
        onFail(e.message ?: "")
        onComplete()
        syncCallInFlight.value = false
    }
}
