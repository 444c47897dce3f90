/*
 * Maps the keys items, unread_count and created_at of an updates feed onto properties through
 * Gson's SerializedName.
 */
package io.garriren.sleepwatch.network.responses

import com.google.gson.annotations.SerializedName

import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoCreatedAt

/**
 * items is the only var and may be null.
 */
data class UpdatesFeedResponse(
    @SerializedName("items")
    var items: List<FeedInfo>?,
    @SerializedName("unread_count")
    val unreadCount: Int,
    @SerializedName("created_at")
    val createdAt: FeedInfoCreatedAt
)
