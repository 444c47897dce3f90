/*
 * Gson model for a set of averaged and summed readings, each bound to its snake_case JSON key by
 * SerializedName.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

/**
 * Every field but avg24hrHrv60SecSdn is nullable; Gson does not enforce Kotlin nullability, so a
 * missing key can still leave that one null at runtime.
 */
data class Misc(
        @SerializedName("avg_waking_hrv_60_sec_sdnn")
        val avgWakingHrv60SecSdnn: Double?,
        @SerializedName("avg_24hr_hrv_60_sec_sdn")
        val avg24hrHrv60SecSdn: Double,
        @SerializedName("avg_after_sleep_dia_bp")
        val avgAfterSleepDiaBp: Double?,
        @SerializedName("avg_24hr_sys_bp")
        val avg24hrSysBp: Double?,
        @SerializedName("avg_after_sleep_sys_bp")
        val avgAfterSleepSysBp: Double?,
        @SerializedName("avg_24hr_dia_bp")
        val avg24hrDiaBp: Double?,
        @SerializedName("avg_sleeping_hrv_60_sec_sdnn")
        val avgSleepingHrv60SecSdnn: Double?,
        @SerializedName("sum_24hr_watch_exercise_minutes")
        val sum24hrWatchExerciseMinutes: Double?,
        @SerializedName("sum_24hr_watch_active_energy_kcal")
        val sum24hrWatchActiveEnergyKcal: Double?
)
