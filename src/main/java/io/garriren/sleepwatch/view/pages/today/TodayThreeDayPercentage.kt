/*
 * Wraps calculateThreeDayPercentage as a function object, passing the list straight through and
 * returning its nullable Double.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayThreeDayPercentage : (List<SleepTargetData>) -> Double? {
    override fun invoke(threeDayData: List<SleepTargetData>) = calculateThreeDayPercentage(threeDayData)
}
