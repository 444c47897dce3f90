/*
 * Asks the host to request physical-activity permission, then picks the next onboarding page from
 * the shared legal-consent flag once the host calls back. The scroll and the analytics event run
 * in the supplied coroutine scope, because animated paging suspends.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.PagerState
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LegalConsentRequest(
    private val onRequestPhysicalActivity: (Function1<Boolean, Unit>) -> Unit,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val sendAmplitudeEvent: (SleepWatchAmplitudeEvent) -> Unit,
    private val hasLegalConsent: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The permission result itself is not used; only the legal consent decides the next page
        onRequestPhysicalActivity { _ ->
            scope.launch {
                // Without consent the pager goes back to the legal page and no event is sent. With
                // consent, the event fires only after the scroll animation ends.
                if (!hasLegalConsent.value) {
                    pagerState.animateScrollToPage(OnboardingPages.LegalConsent.index)
                } else {
                    pagerState.animateScrollToPage(OnboardingPages.ChooseTrackingDevice.index)
                    sendAmplitudeEvent(SleepWatchAmplitudeEvent.SawSetExperienceOnboardingStep)
                }
            }
        }
    }
}
