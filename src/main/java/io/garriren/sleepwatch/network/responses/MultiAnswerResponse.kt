/*
 * Wraps the response field, which holds comma-joined answer ids; responses() splits it, so "a,b"
 * gives [a, b] and an empty field gives one empty entry.
 */
package io.garriren.sleepwatch.network.responses

import com.google.gson.annotations.SerializedName

data class MultiAnswerResponse (
    @SerializedName("response")
    val responseIds:String
){
    fun responses() = responseIds.split(",")
}
