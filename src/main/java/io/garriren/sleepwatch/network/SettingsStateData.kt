/*
 * Mutable settings record whose defaults apply when arguments are omitted; the default sleep goal
 * of 28800 seconds is eight hours.
 */
package io.garriren.sleepwatch.network

data class SettingsStateData(
    var fatigueness: Boolean = true,
    var restedness: Boolean = true,
    var allDay: Boolean = true,
    var sensitivity: String = "Default",
    var sleepGoalSeconds: Int = 28800,
    var smartReminders: Boolean = false
)
