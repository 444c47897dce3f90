/*
 * Gson model with a single flag read from the JSON key enrolled.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class QuestionEnrollment(
        @SerializedName("enrolled")
        val enrolled: Boolean
)
