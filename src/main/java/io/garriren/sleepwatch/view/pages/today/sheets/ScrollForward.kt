/*
 * Animates the pager forward one, two or three pages, depending on caller predicates, with the
 * wake-time check taking priority over the restedness check.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.foundation.pager.PagerState

suspend fun scrollForward(
    skipWakeTimePageForward: () -> Boolean,
    skipWakeTimeAndRestedness: () -> Boolean,
    pagerState: PagerState,
    skipRestednessPage: () -> Boolean
) {
    // Advance past any pages that should be skipped
    if (skipWakeTimePageForward()) {
        if (skipWakeTimeAndRestedness()) {
            // When both skips apply, the jump from page 2 lands on page 5, passing over two pages.
            pagerState.animateScrollToPage(pagerState.currentPage + 3)
        } else {
            pagerState.animateScrollToPage(pagerState.currentPage + 2)
        }
    } else if (skipRestednessPage()) {
        pagerState.animateScrollToPage(pagerState.currentPage + 2)
    } else {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}
