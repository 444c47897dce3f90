/*
 * Receives a Compose PagerState and leaves it untouched, reading no page data.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.foundation.pager.PagerState

internal object PreviewPagerListener : (PagerState) -> Unit {
    override fun invoke(pagerState: PagerState) {}
}
