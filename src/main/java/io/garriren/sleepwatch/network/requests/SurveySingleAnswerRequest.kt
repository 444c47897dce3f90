/*
 * Submits a single-answer survey response tied to a date and timestamp.
 */
package io.garriren.sleepwatch.network.requests

import com.google.gson.annotations.SerializedName

/**
 * As in the multi-answer variant, the payload goes under the key response, so only the nested type
 * differs.
 */
data class SurveySingleAnswerRequest(val forDate: String,
                                     val insertOnly: Boolean,
                                     val timestampUTC: String,
                                     @SerializedName("response")
                                     val singleAnswerRequest: SingleAnswerRequest)
