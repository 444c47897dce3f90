/*
 * Exposes the widgets pager's current page as a no-argument function, read again on every call.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.foundation.pager.PagerState

internal class TodayPageCurrentPageProvider(
    private val todayWidgetsPagerState: PagerState
) : Function0<Int> {
    override fun invoke(): Int {
        return todayWidgetsPagerState.currentPage
    }
}
