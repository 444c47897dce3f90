package io.garriren.sleepwatch.view.pages.today

/**
 * A pair of values that represent the total sleep achieved and the sleep goal/target for the day.
 * @property sleepTotal Total sleep achieved
 * @property sleepGoal The sleep goal/target for the day
 *
 */
data class SleepTargetData(val sleepTotal: Double, val sleepGoal: Double)
