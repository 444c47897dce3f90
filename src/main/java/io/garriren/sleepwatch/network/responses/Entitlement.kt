/*
 * Names an entitlement; its expires string is nullable, so an entitlement may carry no expiry
 * value.
 */
package io.garriren.sleepwatch.network.responses

data class Entitlement(val name: String, val expires: String?)
