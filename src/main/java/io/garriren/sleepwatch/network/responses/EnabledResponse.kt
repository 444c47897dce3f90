/*
 * Carries one non-nullable Boolean flag, enrolled, as its only property.
 */
package io.garriren.sleepwatch.network.responses

data class EnabledResponse(val enrolled: Boolean)
