/*
 * Launches safetyConsentScroll in a coroutine in scope. Every constructor argument except scope is
 * passed through unchanged.
 */
package io.garriren.sleepwatch.onboarding

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.google.accompanist.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each call launches a separate coroutine in scope, so repeated invocations run independently. The
 * steps come from safetyConsentScroll.
 */
internal class OnboardingCompleteAction(
    private val scope: CoroutineScope,
    private val isPremium: State<Boolean>,
    private val onComplete: (OnboardingInfo, Context) -> Unit,
    private val context: Context,
    private val pagerState: PagerState,
    private val onBoardingInfoDelegate: MutableState<OnboardingInfo>,
    private val hasSafetyConsentDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Arguments are passed in constructor order. The delegates are read when
            // safetyConsentScroll runs, not when this action was built.
            safetyConsentScroll(isPremium, onComplete, context, pagerState, onBoardingInfoDelegate, hasSafetyConsentDelegate)
        }
    }
}
