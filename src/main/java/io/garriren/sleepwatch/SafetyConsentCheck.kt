/*
 * Exposes the network repository's suspending safety-consent check as a Boolean-returning
 * callable.
 */
package io.garriren.sleepwatch

internal class SafetyConsentCheck(
    private val activity: MainActivity
) {

    suspend operator fun invoke(): Boolean {
        return activity.networkRepo.checkSafetyConsent()
    }

}
