/*
 * Carries the premium status as a plain string, with no further parsing.
 */
package io.garriren.sleepwatch.network.responses

data class PremiumStatusResponse(
    val status:String
)
