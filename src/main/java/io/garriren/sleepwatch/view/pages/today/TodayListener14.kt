/*
 * Shared callback receiving a Compose PagerState, which it leaves untouched.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.foundation.pager.PagerState

internal object TodayListener14 : Function1<PagerState, Unit> {
    override fun invoke(p1: PagerState) {
    }
}
