/*
 * Stores one answered question in Realm: its key, date and question text, plus a child list of
 * response ids copied from either a multi-answer or single-answer network response.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerConfiguration
import io.garriren.sleepwatch.network.responses.MultiAnswerResponse
import io.garriren.sleepwatch.network.responses.SingleAnswerResponse
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * The key is the question text followed directly by the date string, so "Q1" and "D" give "Q1D".
 */
fun generatePrimaryKeyForMultiAnswerResponse(multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration): String {
    // A null question adds nothing, so the key is the date string alone.
    val question = multiAnswerConfiguration.question ?: ""
    return question + multiAnswerConfiguration.convertForDateToString()
}

class MultiAnswerResponseDbEntry : RealmObject {
    /**
     * Realm treats this as the unique key of the stored row.
     */
    @PrimaryKey
    var pk = ""
    var forDate = ""
    var question = ""
    // answer response ids
    var responseIds: RealmList<MultiAnswerResponseItemDbEntry> = realmListOf()

        /**
         * Adds one child entry per id from responses() and keeps existing entries, so a second
         * call adds the same ids again.
         */
        fun populateFrom(multiAnswerResponse: MultiAnswerResponse) {
        responseIds.addAll(multiAnswerResponse.responses().map { MultiAnswerResponseItemDbEntry().apply { responseId = it } })
    }

    /**
     * Copies ids the same way as above, from a single-answer response.
     */
    fun populateFrom(singleAnswerResponse: SingleAnswerResponse) {
        responseIds.addAll(singleAnswerResponse.responses().map { MultiAnswerResponseItemDbEntry().apply { responseId = it } })
    }
}
