/*
 * Handles skipping login by running the skip callback synchronously. It then jumps the pager to
 * the first-things page and logs the body-profile step, the same as the skipped branch of the
 * login result handler.
 */
package io.garriren.sleepwatch.onboarding

import com.google.accompanist.pager.PagerState
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnSkipLogin(private val onSkipLogin: () -> Unit,
                  private val scope: CoroutineScope,
                  private val pagerState: PagerState,
                  private val sendAmplitudeEvent: (SleepWatchAmplitudeEvent) -> Unit)
    : () -> Unit {

    override fun invoke() {
        onSkipLogin()
        scope.launch {
            pagerState.scrollToPage(OnboardingPages.FirstThings.index)
            sendAmplitudeEvent(SleepWatchAmplitudeEvent.SawBodyProfileOnboardStep)
        }
    }

}
