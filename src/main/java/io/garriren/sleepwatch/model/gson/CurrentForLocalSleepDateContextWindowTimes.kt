/*
 * Binds three JSON keys through Gson to nullable string lists, one per waking or pre-sleep window,
 * each left null when its key is absent.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class CurrentForLocalSleepDateContextWindowTimes(
    @SerializedName("soon_after_waking")
    val soonAfterWaking: List<String>?,
    @SerializedName("soon_before_sleep")
    val soonBeforeSleep: List<String>?,
    @SerializedName("mid_waking")
    val midWaking: List<String>?,
)
