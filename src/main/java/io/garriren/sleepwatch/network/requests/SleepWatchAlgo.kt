/*
 * Holds sleep-algorithm settings: sensitivity level, last-change text, integer goal, all-day flag.
 */
package io.garriren.sleepwatch.network.requests

data class SleepWatchAlgo(val sleep_sensitivity_level: String,
                          val settings_last_changed: String,
                          val sleep_goal_amount: Int,
                          val all_day: Boolean)
