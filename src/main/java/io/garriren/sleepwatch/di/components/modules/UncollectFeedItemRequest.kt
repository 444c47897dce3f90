/*
 * Asks the updates-feed API to uncollect one feed item, identified by its UTC creation time, and
 * reports the outcome through one of two callbacks. Auth, device, timestamp, locale and time-zone
 * headers are built fresh on each call. Both a non-success HTTP status and any thrown exception
 * lead to onFail.
 */
package io.garriren.sleepwatch.di.components.modules

import android.os.Build
import android.util.Log
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.network.requests.UpdateFeedItemCollectRequest
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp

suspend fun NetworkRepoImpl.uncollectFeedItemRequest(
    feedInfo: FeedInfo,
    onSuccess: () -> Unit,
    onFail: () -> Unit
){
    try {
        val authHeader = "Token ${currentToken}"
        val devInfoHeader = "SleepWatch:${currentDeviceId}"
        val utcTimestamp = getUTCTimestamp()
        val localTimeStamp = getLocalTimeStamp()
        val currentLocale = getLocale()
        val platformType = Build.VERSION.RELEASE
        val currentTimeZone = getTimeZone()

        // The body carries only the item's createdAt UTC value.
        val body = UpdateFeedItemCollectRequest(feedInfo.createdAt.utc)

        val response = updatesFeedApi.uncollectFeedItem(
            platform = "android",
            version = "SleepWatch:8.2.0",
            auth = authHeader,
            alias = currentAlias,
            deviceId = devInfoHeader,
            utcTimestamp = utcTimestamp,
            localTimestamp = localTimeStamp,
            clockformat = "12",
            locale = currentLocale,
            timeZone = currentTimeZone,
            sourceOS = "AndroidOS",
            osVersion = platformType!!,
            calendar = "gregorian",
            debugKey = "PROFILE_KEY_PLACEHOLDER",
            backgroundMode = "active",
            feedItemUtc = body
        )

        Log.d("Response Uncollect Feed Item", "isResponseSuccess? ${response.isSuccessful} headers ${response.headers()}")

        // isSuccessful covers 2xx statuses, so a 404 or 500 calls onFail without reaching the
        // catch.
        if (response.isSuccessful) {
            onSuccess()
        }
        else {
            onFail()
        }

    } catch (e: Exception) {
        // Network or parsing failures are logged with their stack trace before onFail.
        Log.e("Network", "Error during network request", e)
        onFail()
    }
}
