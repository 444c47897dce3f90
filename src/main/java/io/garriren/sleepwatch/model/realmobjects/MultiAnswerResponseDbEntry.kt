package io.garriren.sleepwatch.model.realmobjects

import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerConfiguration

/**
 * The key is the question text followed directly by the date string, so "Q1" and "D" give "Q1D".
 */
fun generatePrimaryKeyForMultiAnswerResponse(multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration): String {
    // A null question adds nothing, so the key is the date string alone.
    val question = multiAnswerConfiguration.question ?: ""
    return question + multiAnswerConfiguration.convertForDateToString()
}
