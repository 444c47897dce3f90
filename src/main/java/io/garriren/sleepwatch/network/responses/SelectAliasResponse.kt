/*
 * Carries the selected alias, read from the JSON key selected_alias.
 */
package io.garriren.sleepwatch.network.responses

import com.google.gson.annotations.SerializedName

data class SelectAliasResponse(
    @SerializedName("selected_alias")
    val alias: String
)
