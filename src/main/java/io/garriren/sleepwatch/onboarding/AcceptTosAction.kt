/*
 * Handles acceptance of the terms: it runs the caller's accept hook right away, then, in a
 * coroutine, stamps the consent time on the shared onboarding info, jumps the pager to the
 * tracking-device page without animation, and logs that onboarding step.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.PagerState
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AcceptTosAction(
    private val onAcceptTOS: () -> Unit,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val sendAmplitudeEvent: (SleepWatchAmplitudeEvent) -> Unit,
    private val onBoardingInfo: MutableState<OnboardingInfo>
) :
    Function0<Unit> {
    override fun invoke() {
        onAcceptTOS()
        scope.launch {
            // The time is written onto the held object, so the state itself is not replaced.
            onBoardingInfo.value.legalGrantedUTCMillis = System.currentTimeMillis()
            pagerState.scrollToPage(OnboardingPages.ChooseTrackingDevice.index)
            sendAmplitudeEvent(SleepWatchAmplitudeEvent.SawSetExperienceOnboardingStep)
        }
    }
}
