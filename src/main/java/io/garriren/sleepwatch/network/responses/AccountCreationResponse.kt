/*
 * Pairs a token string with a list of Entitlement values, each holding a name and a nullable
 * expires string.
 */
package io.garriren.sleepwatch.network.responses

data class AccountCreationResponse(val token: String, val entitlements: List<Entitlement>)
