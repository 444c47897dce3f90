/*
 * Suspending upload of an answered tag payload to the backend's saveTags endpoint, with the same
 * header fields as the other backend calls here. A 2xx reply runs onSuccess, while a non-2xx reply
 * or any thrown Exception runs onFail.
 */
package io.garriren.sleepwatch.di.components.modules

import android.os.Build
import android.util.Log
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp

suspend fun NetworkRepoImpl.uploadAnsweredTags(answerdQuestion: SaveTagsPayload, onSuccess: () -> Unit, onFail: () -> Unit) {
    try {
        val response = backendApi.saveTags("android",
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
                "YOUR_APP_ID",
                "active",
                answerdQuestion)
        if (response.isSuccessful) {
            Log.d("TagUpload", "Successfully sent tags. $response")
            onSuccess.invoke()
        } else {
            // errorBody() can be null, so the safe call logs the text null instead of throwing.
            Log.e("TagUpload", "Failed to send tags: ${response.errorBody()?.string()}")
            onFail.invoke()
        }
    } catch (e: Exception) {
        Log.e("TagUpload", "Error while uploading tags: $e")
        onFail.invoke()
    }
}
