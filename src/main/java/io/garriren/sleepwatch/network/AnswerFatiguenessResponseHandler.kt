/*
 * Turns the HTTP status of a fatigueness survey answer into a local record of that answer for the
 * given date, plus a success or fail callback.
 */
package io.garriren.sleepwatch.network

import android.util.Log
import io.garriren.sleepwatch.view.pages.today.sheets.FatiguenessResponseValues
import retrofit2.Response

internal suspend fun handleFatiguenessResponse(
    response: Response<Any>,
    manager: SettingsManager,
    responseId: FatiguenessResponseValues,
    sleepForDate: String,
    onSuccess: (() -> Unit)?,
    onFail: (() -> Unit)?,
) {
    when (response.code()) {
        // Only 200 counts as success; the suspend repository write returns before onSuccess runs.
        200 -> {
            manager.realmRepo.createOrUpdateFatiguenessSurveyResponse(
                responseId,
                sleepForDate
            )
            onSuccess?.invoke()
        }
        401, 404 -> {
            onFail?.invoke()
        }
        else -> {
            onFail?.invoke()
            Log.d("Network", "Unhandled response code: ${response.code()}")
        }
    }
 }
