/*
 * Sends a restedness survey answer to the settings API, then handles the HTTP response on the main
 * dispatcher. The request runs in the caller's coroutine; only the response handling is launched
 * separately.
 */
package io.garriren.sleepwatch.network

import android.os.Build
import android.util.Log
import io.garriren.sleepwatch.network.requests.RestednessSurveyRequest
import io.garriren.sleepwatch.network.requests.SurveyResponse
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun answerRestednessQuestion(
    responseId: RestednessResponseValues,
    manager: SettingsManager,
    alias: String,
    token: String,
    deviceId: String,
    forDate: String,
    onDBWriteSuccess: (() -> Unit)?,
    onSuccess: (() -> Unit)?,
    onFail: (() -> Unit)?,
) {
    Log.d("RESTEDNESS SETTING MANAGER", responseId.toString())
    // Arguments are positional, so their order must match the API method's parameters. insertOnly
    // is true only for SKIP_RESTEDNESS, and the answer text is sent both as the current response
    // id and inside the survey response.
    val response = manager.settingsApi.answerRestednessQuestion(
        getUTCTimestamp(),
        "12",
        getTimeZone(),
        "SleepWatch:$alias",
        "AndroidOS",
        getLocale(),
        "gregorian",
        "active",
        "Token $token",
        "DeviceId SleepWatch:$deviceId",
        Build.VERSION.RELEASE,
        "android",
        getLocalTimeStamp(),
        "YOUR_API_KEY",
        "SleepWatch:8.2.0",
        RestednessSurveyRequest(
            forDate = forDate,
            insertOnly = responseId == RestednessResponseValues.SKIP_RESTEDNESS,
            timestampUTC = getUTCTimestamp(),
            currentRestednessResponseId = responseId.text,
            response = SurveyResponse(
                survey_version = "2017073101", response_id = responseId.text

            )

        )
    )
    
    // The launched coroutine is not joined, so this function returns before the response is
    // handled; exceptions there go to manager.exceptionHandler, not to the caller.
    CoroutineScope(Dispatchers.Main + manager.exceptionHandler).launch {
        handleRestednessResponse(
            response,
            manager,
            responseId,
            forDate,
            onDBWriteSuccess,
            onSuccess,
            onFail
        )
    }

}
