/*
 * Sends a forgot-password request for the given email through authApi and reports the outcome
 * through ForgotPasswordCallback.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getUTCTimestamp
import java.util.TimeZone

class ForgotPasswordRequest (
    private val networkRepo: NetworkRepoImpl,
    private val email: String,
    private val onSuccess: () -> Unit,
    private val onFail: () -> Unit
    ): () -> Unit {
    override fun invoke() {
        // This argument list is shorter than the other requests'. The time zone comes straight
        // from TimeZone.getDefault().id and email sits near the end, so the positions must match
        // the API signature.
        networkRepo.authApi.forgotPassword(
            "android",
            "SleepWatch:8.2.0",
            "Token " + networkRepo.currentToken,
            networkRepo.currentAlias,
            "SleepWatch:" + networkRepo.currentDeviceId,
            getUTCTimestamp(),
            getLocalTimeStamp(),
            TimeZone.getDefault().id,
            "APP_KEY_PLACEHOLDER",
            "AndroidOS",
            email,
            "SleepWatch"
        ).enqueue(
            ForgotPasswordCallback(
                onSuccess = onSuccess,
                onFail = onFail
            )
        )
    }
}
