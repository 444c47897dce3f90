/*
 * Records the user's safety acceptance on the shared onboarding info and hands that info to
 * onComplete. For non-premium users, it then animates the pager to the premium upsell page. The
 * work runs in a coroutine launched in scope, which lets the suspending scroll run after the
 * callbacks.
 */
package io.garriren.sleepwatch.onboarding

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.google.accompanist.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AcceptSafetyAction(
    private val scope: CoroutineScope,
    private val onAcceptSafetyInstructions: () -> Unit,
    private val isPremium: State<Boolean>,
    private val onComplete: (OnboardingInfo, Context) -> Unit,
    private val context: Context,
    private val pagerState: PagerState,
    private val onBoardingInfoDelegate: MutableState<OnboardingInfo>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            onAcceptSafetyInstructions()

            // The timestamp and upsell flag are set before onComplete, so the callback receives
            // both. For example, a non-premium user gets hasUpsell true.
            onBoardingInfoDelegate.value.safetyGrantedUTCMillis = System.currentTimeMillis()
            onBoardingInfoDelegate.value.hasUpsell = !isPremium.value

            if (isPremium.value) {
                onComplete(onBoardingInfoDelegate.value, context)
            } else {
                // onComplete runs before the scroll starts, so the info is handed over even if the
                // animation never finishes.
                onComplete(onBoardingInfoDelegate.value, context)
                // Users without premium continue to the upsell page
                pagerState.animateScrollToPage(OnboardingPages.PremiumUpsell.index)
            }
        }
    }
}
