/*
 * Holds the sleep algorithm settings: a sensitivity level, an all-day flag, a sleep goal amount
 * and the time the settings last changed, kept as text.
 */
package io.garriren.sleepwatch.network.responses

data class GetSleepAlgoParamsResponse (
    val sleep_sensitivity_level:String,
    val all_day:Boolean,
    val sleep_goal_amount:Float,
    val settings_last_changed:String
)
