/*
 * Asks the backend for tags on forDate, sending the same header and client fields as the other
 * requests built on the repository. Only the HTTP status is checked and the body is never read, so
 * onSuccess signals that the call succeeded, not what it returned.
 */
package io.garriren.sleepwatch.di.components.modules

import android.os.Build
import android.util.Log
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp

class TagsRequest(
    private val outer: NetworkRepoImpl,
    private val forDate: String,
    private val onSuccess: () -> Unit,
    private val onFail: () -> Unit
) {

    suspend fun execute() {
        try {
            val response = outer.backendApi.getTags(
                "android",
                "SleepWatch:8.2.0",
                "Token ${outer.currentToken}",
                outer.currentAlias,
                "SleepWatch:${outer.currentDeviceId}",
                getUTCTimestamp(),
                getLocalTimeStamp(),
                "12",
                getLocale(),
                getTimeZone(),
                "AndroidOS",
                Build.VERSION.RELEASE,
                "gregorian",
                "APP_KEY_PLACEHOLDER",
                "active",
                forDate
            )

            if (response.isSuccessful) {
                onSuccess()
            } else {
                onFail()
            }
        } catch (e: Exception) {
            // Network errors and any other exception thrown by the call end in onFail rather than
            // reaching the caller.
            Log.e("Network", "Error during network request", e)
            onFail()
        }
    }
}
