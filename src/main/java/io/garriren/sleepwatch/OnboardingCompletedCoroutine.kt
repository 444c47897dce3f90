/*
 * A suspending step that calls the realm repository's onboarding-completed date setter with null.
 */
package io.garriren.sleepwatch

class OnboardingCompletedCoroutine(
    private val activity: MainActivity
) {
    suspend fun execute() {
        activity.realmRepo.setOnboardingCompletedDate(null)
    }
}
