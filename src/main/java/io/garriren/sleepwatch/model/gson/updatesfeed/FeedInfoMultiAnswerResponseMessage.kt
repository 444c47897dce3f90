/*
 * Gson model of an optional title and text, where the JSON key "details" fills messageDetails.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import com.google.gson.annotations.SerializedName

class FeedInfoMultiAnswerResponseMessage(
    @SerializedName("title")
    val title: String?,
    @SerializedName("details")
    val messageDetails: String?,
)
