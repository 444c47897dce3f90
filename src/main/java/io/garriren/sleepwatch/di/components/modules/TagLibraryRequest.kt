/*
 * Fetches the tag library from the backend in a suspend call, sending the repository's current
 * token, alias and device ID with client time, locale and time-zone fields. On a successful status
 * the returned selectors are first stored through the Realm repo's lifestyle tag manager and then
 * passed to onSuccess. A failed status or any thrown exception calls onFail instead.
 */
package io.garriren.sleepwatch.di.components.modules

import android.os.Build
import android.util.Log
import io.garriren.sleepwatch.network.responses.TagSelector
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp

class TagLibraryRequest(
    private val outer: NetworkRepoImpl,
    private val onSuccess: (List<TagSelector>) -> Unit,
    private val onFail: () -> Unit
) {

    suspend fun execute() {
        try {
            val response = outer.backendApi.getTagLibrary(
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
            val tagSelectors = responseData?.library

            val raw = response.raw()
            Log.d(
                "Response Tag Library",
                "isResponseSuccess? $isResponseSuccess headers $headers tag instances $tagSelectors Raw $raw"
            )



            if (response.isSuccessful) {

                // A missing body or library becomes an empty list, which is still stored and
                // reported as a success.
                val list = response.body()?.library ?: emptyList()
                outer.realmRepo.lifestyleTagManager.loadStaticTagDefinitions(list)

                onSuccess(list)
            } else {
                onFail()
            }
        } catch (e: Exception) {
            Log.e("Network", "Error during network request", e)
            onFail()
        }
    }
}
