/*
 * Callback for the sex choice: stores the string in the shared onboarding info, then animates the
 * pager to the weight page.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnboardingSexSelected(
    private val scope: CoroutineScope,
    private val onBoardingInfo: MutableState<OnboardingInfo>,
    private val pagerState: PagerState,
) : (String) -> Unit {
    override fun invoke(sex: String) {
        onBoardingInfo.value.sex = sex
        // The animated scroll suspends, so it runs in the given scope, and invoke returns right
        // after storing the value.
        scope.launch {
            pagerState.animateScrollToPage(OnboardingPages.WhatWeight.index)
        }
    }
}
