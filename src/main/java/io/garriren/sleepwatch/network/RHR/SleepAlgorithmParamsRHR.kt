/*
 * Holds sleep algorithm settings as one immutable value.
 */
package io.garriren.sleepwatch.network.RHR

data class SleepAlgorithmParamsRHR(
    val sleep_sensitivity_level: String,
    val all_day: Boolean,
    val sleep_goal_amount: Double,
    val settings_last_changed: String
)
