/*
 * Routes the HTTP status of a restedness answer: 200 saves the answer for the date and then runs
 * the success callback, while every other status runs only the fail callback.
 */
package io.garriren.sleepwatch.network

import android.util.Log
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import retrofit2.Response

internal suspend fun handleRestednessResponse(
    response: Response<Any>,
    manager: SettingsManager,
    responseId: RestednessResponseValues,
    forDate: String,
    onDBWriteSuccess: (() -> Unit)?,
    onSuccess: (() -> Unit)?,
    onFail: (() -> Unit)?,
) {
    when (response.code()) {
        200 -> {
            // The repository always receives a non-null callback, because a missing
            // onDBWriteSuccess is replaced by RestednessNoOpCallback.
            manager.realmRepo.createOrUpdateRestednessSurveyResponse(
                responseId,
                forDate,
                onDBWriteSuccess ?: RestednessNoOpCallback,
            )
            onSuccess?.let {
                Log.d("SETTING MANAGER", "SUCCESSFUL RESPONSE")
                it.invoke()
            }
        }
        401 -> {
            // A 401 also logs the answer text, the status message and the body before failing.
            Log.d("RestednessResponse", "Response id ${responseId.text} Response Message: ${response.message()} ${response.body()}")
            onFail?.invoke()
        }
        404 -> {
            onFail?.invoke()
        }

        else -> {
            onFail?.invoke()
            Log.d("Network", "Unhandled response code: ${response.code()}")
        }
    }
}
