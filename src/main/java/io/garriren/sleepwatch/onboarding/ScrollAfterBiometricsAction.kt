/*
 * Chooses the next onboarding page from the biometrics flag and jumps there without animation.
 * Users with biometrics go to Insights. Users without them go to FirstThings, and an analytics
 * event records that the body profile step was seen.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.runtime.MutableState

import com.google.accompanist.pager.PagerState

import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollAfterBiometricsAction(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val sendAmplitudeEvent: (SleepWatchAmplitudeEvent) -> Unit,
    private val hasBiometricsDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            if (hasBiometricsDelegate.value) {
                pagerState.scrollToPage(OnboardingPages.Insights.index)
            } else {
                pagerState.scrollToPage(OnboardingPages.FirstThings.index)
                // The event is sent only after scrollToPage returns, because both run in order
                // inside the same coroutine.
                sendAmplitudeEvent(SleepWatchAmplitudeEvent.SawBodyProfileOnboardStep)
            }
        }
    }
}
