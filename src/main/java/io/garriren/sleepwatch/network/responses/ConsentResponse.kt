/*
 * Wraps a nullable Boolean result, so a null value stays distinct from false.
 */
package io.garriren.sleepwatch.network.responses

data class ConsentResponse(val result: Boolean?)
