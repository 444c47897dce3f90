/*
 * Handles the tracking-mode choice: it stores the mode at once through the supplied setter, then,
 * in a coroutine, jumps the pager without animation to the Health Connect setup page and logs that
 * step.
 */
package io.garriren.sleepwatch.onboarding

import com.google.accompanist.pager.PagerState
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TrackingModeSelected(
    private val setTrackingMode: (SleepTrackingMode) -> Unit,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val sendAmplitudeEvent: (SleepWatchAmplitudeEvent) -> Unit
) : Function1<SleepTrackingMode, Unit> {
    override fun invoke(trackingMode: SleepTrackingMode) {
        setTrackingMode(trackingMode)
        scope.launch {
            // scrollToPage suspends, so the analytics event is sent only after the jump finishes.
            pagerState.scrollToPage(OnboardingPages.SetupHealthConnect.index)
            sendAmplitudeEvent(SleepWatchAmplitudeEvent.SawHealthPermissionOnboardStep)
        }
    }
}
