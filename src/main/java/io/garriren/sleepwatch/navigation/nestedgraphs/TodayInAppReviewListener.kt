/*
 * Wraps a supplied callback, so invoking this listener simply runs it.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

class TodayInAppReviewListener(private val triggerInAppReviewFlow: (() -> Unit)) : (() -> Unit) {
	override fun invoke() {
		triggerInAppReviewFlow()
	}
}
