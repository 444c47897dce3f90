/*
 * Runs the Today view model's refresh callback each time this listener is invoked.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.view.viewmodels.TodayVM

class TodayRefreshListener(private val todayVM: TodayVM) : (() -> Unit) {
	override fun invoke() {
		todayVM.triggerRefresh.invoke()
	}

}
