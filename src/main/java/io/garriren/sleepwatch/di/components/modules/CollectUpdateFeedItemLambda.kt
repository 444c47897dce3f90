/*
 * Sends a "collect" request for one update-feed item and reports the outcome through the two
 * callbacks. The request body carries only the item's UTC creation time. The headers come from the
 * repository's session state (token, alias and device id) and from the device's clock, locale,
 * time zone and OS version. invoke is a suspend function, so the call runs inside the caller's
 * coroutine.
 */
package io.garriren.sleepwatch.di.components.modules

import android.os.Build
import android.util.Log

import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.network.requests.UpdateFeedItemCollectRequest
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp

internal class CollectUpdateFeedItemLambda(
    private val repo: NetworkRepoImpl,
    private val feedInfo: FeedInfo,
    private val onSuccess: () -> Unit,
    private val onFail: () -> Unit
) {
    /**
     * onSuccess runs only when the HTTP status is successful. onFail runs on any other status, or
     * when any step inside the try block throws.
     */
    suspend operator fun invoke() {
        try {
            val api = repo.updatesFeedApi
            // Adds the "Token " prefix to the stored token, so a stored value abc is sent as
            // "Token abc".
            val tokenHeader = "Token ${repo.currentToken}"
            val aliasHeader =repo.currentAlias
            // Prefixes the stored device id with "SleepWatch:", the same format CreateUserLambda
            // uses for its device header.
            val deviceId = "SleepWatch:${repo.currentDeviceId}"
            val utcTimeStamp = getUTCTimestamp()
            val localTimeStamp = getLocalTimeStamp()
            val locale = getLocale()
            val sysVersion = Build.VERSION.RELEASE
            val timezone = getTimeZone()
            val body = UpdateFeedItemCollectRequest(
                createdAtUtc = feedInfo.createdAt.utc,
            )

            // Every header not taken from the repository or the clock is a fixed literal.
            val response = api.collectFeedItem(
                platform = "android",
                version = "SleepWatch:8.2.0",
                auth = tokenHeader,
                alias = aliasHeader,
                deviceId = deviceId,
                utcTimestamp = utcTimeStamp,
                localTimestamp = localTimeStamp,
                clockformat = "12",
                locale = locale,
                timeZone = timezone,
                sourceOS = "AndroidOS",
                osVersion = sysVersion,
                calendar = "gregorian",
                debugKey = "YOUR_PLATFORM_ID",
                backgroundMode = "active",
                body
            )
            Log.d("Response Collect Feed Item", "isResponseSuccess? ${response.isSuccessful} headers ${response.headers()}")
            // isSuccessful is true only for a 2xx status. The response body is never read, so the
            // status alone decides which callback runs.
            if (response.isSuccessful) {
                onSuccess()
            } else {
                onFail()
            }
        } catch (e: Exception) {
            // Handle errors
            Log.e("Network", "Error during network request", e)
            // Thrown exceptions are logged and sent to the same onFail as an error status, so a
            // caller cannot tell the two cases apart.
            onFail()
        }
    }
}
