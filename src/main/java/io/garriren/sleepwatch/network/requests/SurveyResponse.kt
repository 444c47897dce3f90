/*
 * Pairs a survey version string with a response identifier string.
 */
package io.garriren.sleepwatch.network.requests

data class SurveyResponse(val survey_version: String, val response_id: String)
