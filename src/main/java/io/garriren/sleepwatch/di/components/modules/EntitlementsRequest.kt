/*
 * Sends the entitlements fetch through authApi as a reusable () -> Unit. It uses the same argument
 * values as the body-profile request. All handling of the result is left to EntitlementsCallback,
 * which needs the repository to store the outcome.
 */
package io.garriren.sleepwatch.di.components.modules

import android.os.Build
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp

class EntitlementsRequest(
    private val networkRepo: NetworkRepoImpl
    ): () -> Unit {

    override fun invoke() {
        // enqueue returns at once, and the callback runs later.
        networkRepo.authApi.getEntitlements(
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
            EntitlementsCallback(
                networkRepo = networkRepo
            )
        )
    }
}
