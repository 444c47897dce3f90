/*
 * Carries two strings, serialized as "local" and "utc", which UpdateFeedReadRequest nests under
 * "viewed_at".
 */
package io.garriren.sleepwatch.network.requests

import com.google.gson.annotations.SerializedName

data class UpdateFeedReadViewedAtRequest(
    @SerializedName("local")
    val local: String,
    @SerializedName("utc")
    val utc: String,
)
