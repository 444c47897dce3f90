/*
 * Gson-read last-viewed time of a feed item, as UTC and local strings.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import com.google.gson.annotations.SerializedName

data class FeedInfoLastViewedAt(

    @SerializedName("utc")
    val utc: String,

    @SerializedName("local")
    val local: String
)
