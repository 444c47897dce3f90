/*
 * Gson request body that nests an UpdateFeedReadViewedAtRequest under the JSON key "viewed_at".
 */
package io.garriren.sleepwatch.network.requests

import com.google.gson.annotations.SerializedName

data class UpdateFeedReadRequest(
    @SerializedName("viewed_at")
    val viewedAt: UpdateFeedReadViewedAtRequest,
)
