/*
 * Either question entry may be absent, so both are nullable.
 */
package io.garriren.sleepwatch.network.responses

data class GetQuestionsResponse(
    val restedness: EnabledResponse?,
    val fatigueness: EnabledResponse?
)
