/*
 * Animates the pager one page back, or jumps straight to HowManyTimesDidYouWakeUp when the
 * caller's predicate says to skip.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.foundation.pager.PagerState

suspend fun scrollBackward(
    skipWakeTimePageBackward: () -> Boolean,
    pagerState: PagerState
) {
    if (skipWakeTimePageBackward()) {
        pagerState.animateScrollToPage(SleepEditPages.HowManyTimesDidYouWakeUp.ordinal)
    } else {
        pagerState.animateScrollToPage(pagerState.currentPage - 1)
    }
}
