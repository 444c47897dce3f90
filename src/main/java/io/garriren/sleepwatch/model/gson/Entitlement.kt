/*
 * Gson model pairing an entitlement's name with its expiration, both kept as strings.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class Entitlement(
        @SerializedName("name")
        val name: String,
        @SerializedName("expiration")
        val expiration: String
)
