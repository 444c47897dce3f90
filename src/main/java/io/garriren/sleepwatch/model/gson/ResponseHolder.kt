/*
 * Wraps one Response with an enrolled flag, as Gson reads them from JSON.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class ResponseHolder(
    @SerializedName("enrolled")
    val enrolled: Boolean,
    @SerializedName("response")
    val response: Response
)
