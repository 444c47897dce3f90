/*
 * Wraps a single Response object as the only request field.
 */
package io.garriren.sleepwatch.network.requests

data class SurveyAnswerRequest(
    val response: Response
)
