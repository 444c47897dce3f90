/*
 * Gson maps the JSON keys "restedness" and "fatigueness" onto nullable ResponseHolder properties.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class QuestionResponse(
    @SerializedName("restedness") val restedness: ResponseHolder?,
    @SerializedName("fatigueness") val fatigueness: ResponseHolder?,
)
