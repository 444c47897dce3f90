/*
 * Holds a token string, a single Alias and a separate list of Alias values.
 */
package io.garriren.sleepwatch.network.responses

data class DeviceTokenResponse(val token: String, val alias: Alias, val aliases: List<Alias>)
