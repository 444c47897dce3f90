/*
 * Realm write block that saves one SingleAnswerResponse into the MultiAnswerResponseDbEntry whose
 * pk is generated from the configuration. It deletes the entry's earlier responseIds, then either
 * creates a fresh entry or takes the live copy of the stored one. It fills that entry from the
 * response and returns the result of copyToRealm, or null when no entry could be resolved.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerConfiguration
import io.garriren.sleepwatch.model.realmobjects.MultiAnswerResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.generatePrimaryKeyForMultiAnswerResponse
import io.garriren.sleepwatch.network.responses.SingleAnswerResponse
import io.realm.kotlin.MutableRealm

internal class UpdateSingleAnswerResponseBlock(
    private val multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration,
    private val singleAnswerResponse: SingleAnswerResponse,
) : (MutableRealm) -> MultiAnswerResponseDbEntry? {
    override fun invoke(
        realmWrite: MutableRealm,
    ): MultiAnswerResponseDbEntry? {
        val pk = generatePrimaryKeyForMultiAnswerResponse(multiAnswerConfiguration)
        var multiAnswerResponse: MultiAnswerResponseDbEntry? =
            realmWrite.query(
                MultiAnswerResponseDbEntry::class,
                "pk == $0",
                pk,
            ).first()
                .find()
        val selectedResponses = multiAnswerResponse?.responseIds
        // Earlier selections are deleted from the realm itself, not only unlinked from the list.
        if (multiAnswerResponse != null && selectedResponses?.isNotEmpty() == true) {
            // Reset previous selections
            realmWrite.delete(selectedResponses)
        }

        multiAnswerResponse =
            if (multiAnswerResponse == null) {
                // pk, forDate and question are set only when the entry is first created.
                MultiAnswerResponseDbEntry().apply {
                    this.pk = pk
                    this.forDate = multiAnswerConfiguration.convertForDateToString()
                    multiAnswerConfiguration.question?.also {
                        question = it
                    }
                }
            } else {
                // A null from findLatest skips the copy and falls through to the final null
                // return.
                realmWrite.findLatest(multiAnswerResponse)
            }

        multiAnswerResponse?.also {
            it.populateFrom(singleAnswerResponse)

            return realmWrite.copyToRealm(it)
        }

        return null
    }
}
