/*
 * Gson model for one survey answer; isMultiChoice is declared in the body, so it starts false and
 * is left out of equals, hashCode and copy.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import com.google.gson.annotations.SerializedName

data class FeedInfoMultiAnswerResponseItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("details")
    val details: String?,
    @SerializedName("single_select")
    val singleSelect: Boolean?,
    @SerializedName("keywords")
    val keywords: String?,
) {
    var isMultiChoice = false
}
