/*
 * Lists several chosen answer ids for one survey version; Gson writes both fields under snake_case
 * keys.
 */
package io.garriren.sleepwatch.network.requests

import com.google.gson.annotations.SerializedName

data class MultiAnswerRequest(
    @SerializedName("survey_version") val surveyVersion: String,
    @SerializedName("response_ids") val responseIds: List<String>
)
