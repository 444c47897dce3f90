/*
 * Shows the upsell sheet through the Today view model, using the navigation controller captured at
 * construction.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.view.viewmodels.TodayVM

class TodayUpsellSheetListener(private val todayVM: TodayVM, private val navController: NavController) : (() -> Unit) {
	override fun invoke() {
		todayVM.showUpsellSheet(navController)
	}

}
