/*
 * Two-string record of uuid and app that DeviceTokenResponse uses both singly and in a list.
 */
package io.garriren.sleepwatch.network.responses

data class Alias(val uuid: String, val app: String)
