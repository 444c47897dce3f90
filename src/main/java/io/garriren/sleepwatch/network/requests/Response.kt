/*
 * Pairs a survey version with answer ids, using property names already in snake_case.
 */
package io.garriren.sleepwatch.network.requests

data class Response(val survey_version: String, val response_ids: List<String>)
