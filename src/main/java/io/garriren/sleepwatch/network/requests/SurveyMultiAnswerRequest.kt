/*
 * Submits a multi-answer survey response tied to a date and timestamp.
 */
package io.garriren.sleepwatch.network.requests

import com.google.gson.annotations.SerializedName

/**
 * SerializedName makes multiAnswerRequest serialize under the Gson key response, matching the
 * single-answer request's shape.
 */
data class SurveyMultiAnswerRequest(val forDate: String,
                                    val insertOnly: Boolean,
                                    val timestampUTC: String,
                                    @SerializedName("response")
                                    val multiAnswerRequest: MultiAnswerRequest
)
