/*
 * Gson maps the snake_case keys survey_version and response_id onto these two strings.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("survey_version")
    val surveyVersion: String,
    @SerializedName("response_id")
    val responseId: String
)
