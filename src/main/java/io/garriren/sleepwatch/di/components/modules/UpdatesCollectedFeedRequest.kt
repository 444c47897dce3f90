/*
 * Loads the collected updates feed from the updates-feed API in a suspend call, authenticated with
 * the repository's current token, alias and device ID. A successful status passes the feed items
 * to onSuccess, while a failed status or an exception calls onFail. Cancellation is the one
 * exception that escapes.
 */
package io.garriren.sleepwatch.di.components.modules

import android.os.Build
import android.util.Log
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp
import kotlin.coroutines.cancellation.CancellationException

class UpdatesCollectedFeedRequest(
    private val outer: NetworkRepoImpl,
    private val onSuccess: (List<FeedInfo>) -> Unit,
    private val onFail: () -> Unit
) {

    suspend fun execute() {
        try {
            val response = outer.updatesFeedApi.getUpdatesCollectedFeed(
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
                "active"
            )

            val responseData = response.body()
            val isResponseSuccess = response.isSuccessful
            val headers = response.headers()

            // Used only in the debug log; the success branch reads the body again.
            val feedItems = responseData?.items


            val raw = response.raw()
            Log.d(
                "Response Collected Updates Feed",
                "isResponseSuccess? $isResponseSuccess headers $headers tag instances $feedItems Raw $raw"
            )

            if (response.isSuccessful) {
                // A null body or null items list becomes an empty list, so onSuccess runs with no
                // items.
                val list = response.body()?.items ?: emptyList()

                onSuccess(list)
            } else {
                onFail()
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation propagating; without it the general catch
            // below would swallow it and call onFail.
            throw e
        } catch (e: Exception) {
            Log.e("Network", "Error during network request", e)
            onFail()
        }
    }
}
