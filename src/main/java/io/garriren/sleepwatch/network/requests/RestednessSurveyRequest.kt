/*
 * Carries a dated restedness survey answer with its UTC timestamp, an insert-only flag and the
 * current restedness response id.
 */
package io.garriren.sleepwatch.network.requests

data class RestednessSurveyRequest(
    val forDate: String,
    val insertOnly: Boolean,
    val timestampUTC: String,
    val currentRestednessResponseId: String,
    val response: SurveyResponse
)
