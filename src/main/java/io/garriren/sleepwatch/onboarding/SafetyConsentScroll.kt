/*
 * Decides where onboarding goes after the safety-consent stage, using the premium and
 * safety-consent flags. It suspends while the pager scrolls, so it must be called from a
 * coroutine.
 */
package io.garriren.sleepwatch.onboarding

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.google.accompanist.pager.PagerState

internal suspend fun safetyConsentScroll(
    isPremium: State<Boolean>,
    onComplete: (OnboardingInfo, Context) -> Unit,
    context: Context,
    pagerState: PagerState,
    onBoardingInfo: MutableState<OnboardingInfo>,
    hasSafetyConsent: MutableState<Boolean>
) {
    Log.d("PAGER ONBOARDING", "ScROLLING TO safetyconsent")

    // This is set before onComplete runs, so the info passed to it already records whether an
    // upsell follows.
    onBoardingInfo.value.hasUpsell = !isPremium.value

    if (hasSafetyConsent.value && isPremium.value) {
        onComplete(onBoardingInfo.value, context)
    } else if (hasSafetyConsent.value && !isPremium.value) {
        onComplete(onBoardingInfo.value, context)
        pagerState.animateScrollToPage(OnboardingPages.PremiumUpsell.index)
    } else {
        pagerState.animateScrollToPage(OnboardingPages.SafetyConsent.index)
    }
}
