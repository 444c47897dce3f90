/*
 * Pops the top destination off the captured controller's back stack and ignores whether anything
 * was popped.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

class TodayPopBackListener(private val navController: NavController) : (() -> Unit) {
	override fun invoke() {
		navController.popBackStack()
	}
}
