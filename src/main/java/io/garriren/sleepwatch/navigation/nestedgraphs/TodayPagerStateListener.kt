/*
 * Stores the latest pager state in the Today view model's observable holder, replacing the state
 * that was stored before.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.compose.foundation.pager.PagerState
import io.garriren.sleepwatch.view.viewmodels.TodayVM

class TodayPagerStateListener(private val todayVM: TodayVM) : ((PagerState) -> Unit) {
	override fun invoke(it: PagerState) {
		todayVM.pagerState.value = it
	}

}
