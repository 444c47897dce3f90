/*
 * Exposes the network repository's suspending legal-consent check as a Boolean-returning callable.
 */
package io.garriren.sleepwatch

internal class LegalConsentCheck(
    private val activity: MainActivity
) {

    suspend operator fun invoke(): Boolean {
        return activity.networkRepo.checkLegalConsent()
    }

}
