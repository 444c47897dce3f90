/*
 * Wraps the response field; responses() splits it on commas, so even a single answer comes back as
 * a list, and "a" gives [a].
 */
package io.garriren.sleepwatch.network.responses

import com.google.gson.annotations.SerializedName

data class SingleAnswerResponse (
    @SerializedName("response")
    val responseIds:String
){
    fun responses() = responseIds.split(",")
}
