/*
 * Bundles a dated fatigueness survey answer with its UTC timestamp and an insert-only flag.
 */
package io.garriren.sleepwatch.network.requests

data class FatiguenessSurveyRequest(
    val forDate: String,
    val insertOnly: Boolean,
    val timestampUTC: String,
    val response: SurveyResponse
)
