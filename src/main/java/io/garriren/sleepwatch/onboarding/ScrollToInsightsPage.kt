/*
 * Jumps the pager straight to the Insights page without the animation the other onboarding moves
 * use.
 */
package io.garriren.sleepwatch.onboarding

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
suspend fun scrollToInsightsPage(pagerState: PagerState) {
    pagerState.scrollToPage(OnboardingPages.Insights.index)
}
