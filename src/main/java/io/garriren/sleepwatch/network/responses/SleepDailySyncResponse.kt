/*
 * Holds the list of nightly sleep totals; the list is nullable, so a reply without a nights key
 * leaves it null.
 */
package io.garriren.sleepwatch.network.responses

import com.google.gson.annotations.SerializedName
import io.garriren.sleepwatch.model.gson.SleepTotal

data class SleepDailySyncResponse (
    @SerializedName("nights")
    val nights:List<SleepTotal>?
)
