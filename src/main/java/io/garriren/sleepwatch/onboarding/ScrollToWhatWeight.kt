/*
 * Animates to the weight page, so callers must be inside a coroutine.
 */
package io.garriren.sleepwatch.onboarding

import com.google.accompanist.pager.PagerState

suspend fun scrollToWhatWeight(pagerState: PagerState) {
    pagerState.animateScrollToPage(OnboardingPages.WhatWeight.index)
}
