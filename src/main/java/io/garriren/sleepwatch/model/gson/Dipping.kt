/*
 * Binds a dipping JSON object through Gson to nullable sleep and waking heart-rate integers and
 * two nullable ratios, each null when its key is absent.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class Dipping(
    @SerializedName("sleep_hr")
    val sleepHr: Int?,
    @SerializedName("ratio_2")
    val ratio2: Double?,
    @SerializedName("waking_hr")
    val wakingHr: Int?,
    @SerializedName("ratio_1")
    val ratio1: Double?
)
