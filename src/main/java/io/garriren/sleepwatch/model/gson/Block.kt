/*
 * Gson target for one span: start and end kept as raw strings, plus its length in minutes.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class Block(
    @field:SerializedName("end") val end: String,
    @field:SerializedName("minutes") val minutes: Double,
    @field:SerializedName("start") val start: String
)
