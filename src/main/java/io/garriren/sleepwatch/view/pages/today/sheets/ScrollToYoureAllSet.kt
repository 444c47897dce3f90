/*
 * Animates the pager to the page whose index is the YoureAllSet enum ordinal.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToYoureAllSet(
    pagerState: PagerState
) {
    pagerState.animateScrollToPage(SleepEditPages.YoureAllSet.ordinal)
}
