/*
 * Gson model for one MET summary, binding each snake_case JSON key to a Kotlin property by
 * SerializedName.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

/**
 * MET minutes and worn percentage are Double, while epochs and exercise minutes are Int.
 */
data class Mets(
        @SerializedName("waking_MET_minutes")
        val wakingMetMinutes: Double,
        @SerializedName("waking_MET_epochs")
        val wakingMetEpochs: Int,
        @SerializedName("exercise_MET_minutes")
        val exerciseMetMinutes: Double,
        @SerializedName("exercise_minutes")
        val exerciseMinutes: Int,
        @SerializedName("worn_percentage")
        val wornPercentage: Double
)
