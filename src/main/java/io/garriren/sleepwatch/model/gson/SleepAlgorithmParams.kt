/*
 * Sleep algorithm settings read from snake_case JSON: the sensitivity level and last-change time
 * stay strings, and the goal amount is an Int.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class SleepAlgorithmParams(
    @SerializedName("sleep_sensitivity_level") val sleepSensitivityLevel: String,
    @SerializedName("all_day") val allDay: Boolean,
    @SerializedName("sleep_goal_amount") val sleepGoalAmount: Int,
    @SerializedName("settings_last_changed") val settingsLastChanged: String
)
