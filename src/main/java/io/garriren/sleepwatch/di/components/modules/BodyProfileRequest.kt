/*
 * Builds and sends the asynchronous body-profile fetch, and hands the caller's lambdas to a
 * BodyProfileCallback. Because it is a () -> Unit, it can be stored and invoked later. Token,
 * alias and device id are read from the repository only when it is invoked.
 */
package io.garriren.sleepwatch.di.components.modules

import android.os.Build
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp

class BodyProfileRequest (
    private val networkRepo: NetworkRepoImpl,
    private val onSuccess: () -> Unit,
    private val onFail: () -> Unit
): () -> Unit {
    override fun invoke() {
        // The arguments are positional, so their order must match the API method's parameter list.
        networkRepo.backendApi.legacyGetBodyProfile(
            "android",
            "SleepWatch:8.2.0",
            "Token " + networkRepo.currentToken,
            networkRepo.currentAlias,
            "SleepWatch:" + networkRepo.currentDeviceId,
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
        ).enqueue(
            BodyProfileCallback(
                onSuccess = onSuccess,
                onFail = onFail
            )
        )
    }
}
