/*
 * Jump helpers that move the onboarding pager straight to one fixed page, using that
 * OnboardingPages entry's index as the page number. scrollToPage suspends and does not animate, so
 * callers need a coroutine.
 */
package io.garriren.sleepwatch.onboarding

import com.google.accompanist.pager.PagerState
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent

internal suspend fun scrollToSafetyConsent(pagerState: PagerState) {
    pagerState.scrollToPage(OnboardingPages.SafetyConsent.index)
}

internal suspend fun scrollToLegalConsent(pagerState: PagerState) {
    pagerState.scrollToPage(OnboardingPages.LegalConsent.index)
}

internal suspend fun scrollToInsights(pagerState: PagerState) {
    pagerState.scrollToPage(OnboardingPages.Insights.index)
}

internal suspend fun scrollToFirstThings(
    pagerState: PagerState,
    sendAmplitudeEvent: (event: SleepWatchAmplitudeEvent) -> Unit
) {
    pagerState.scrollToPage(OnboardingPages.FirstThings.index)
    // The event is sent only after the scroll call returns.
    sendAmplitudeEvent(SleepWatchAmplitudeEvent.SawBodyProfileOnboardStep)
}
