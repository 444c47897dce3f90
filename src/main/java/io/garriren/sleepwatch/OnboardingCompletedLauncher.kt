/*
 * Runs OnboardingCompletedCoroutine on the given scope and returns at once, giving the caller no
 * result and no signal when it completes.
 */
package io.garriren.sleepwatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class OnboardingCompletedLauncher(
    private val coroutineScope: CoroutineScope,
    private val activity: MainActivity
) {
    operator fun invoke() {
        coroutineScope.async {
            OnboardingCompletedCoroutine(activity).execute()
        }
    }
}
