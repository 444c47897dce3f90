/*
 * Jumps to the insights page without animation and suspends until it is done.
 */
package io.garriren.sleepwatch.onboarding

import com.google.accompanist.pager.PagerState

suspend fun scrollToInsights(pagerState: PagerState) = pagerState.scrollToPage(OnboardingPages.Insights.index)
