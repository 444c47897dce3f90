/*
 * Sends one chosen answer id for a survey version; Gson writes both fields under snake_case keys.
 */
package io.garriren.sleepwatch.network.requests

import com.google.gson.annotations.SerializedName

data class SingleAnswerRequest(
    @SerializedName("survey_version") val surveyVersion: String,
    @SerializedName("response_id") val responseId: String
)
