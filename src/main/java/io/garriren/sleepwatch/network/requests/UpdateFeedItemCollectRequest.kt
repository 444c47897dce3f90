/*
 * Gson request body that sends one string, createdAtUtc, under the JSON key "created_at_utc".
 */
package io.garriren.sleepwatch.network.requests

import com.google.gson.annotations.SerializedName

data class UpdateFeedItemCollectRequest(
    @SerializedName("created_at_utc")
    val createdAtUtc: String,
)
