/*
 * Deferred action that sends the given multipart metadata part to the backend's updateBodyProfile
 * endpoint. The request carries the repository's token, alias and device id along with the current
 * timestamps, locale and time zone. The reply goes to UpdateBodyProfileCallback.
 */
package io.garriren.sleepwatch.di.components.modules

import android.os.Build
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp
import okhttp3.MultipartBody

internal class UpdateBodyProfileLambda(private val repo: NetworkRepoImpl, private val metadataPart: MultipartBody.Part) : () -> Unit {
    override fun invoke() {
        // enqueue returns at once and the request runs asynchronously, so invoke reports nothing
        // to its caller and only UpdateBodyProfileCallback sees the result.
        repo.backendApi.updateBodyProfile("android",
                "SleepWatch:8.2.0",
                "Token ${repo.currentToken}",
                repo.currentAlias,
                "SleepWatch:${repo.currentDeviceId}",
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
                metadataPart).enqueue(UpdateBodyProfileCallback(repo))
    }
}
