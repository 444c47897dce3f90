package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerConfiguration
import io.garriren.sleepwatch.model.realmobjects.MultiAnswerResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.generatePrimaryKeyForMultiAnswerResponse
import io.garriren.sleepwatch.network.responses.MultiAnswerResponse
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class UpdateMultiAnswerResponseWrite(
    private val configuration: FeedInfoMultiAnswerConfiguration,
    private val response: MultiAnswerResponse,
) : (MutableRealm) -> MultiAnswerResponseDbEntry? {
    override fun invoke(write: MutableRealm): MultiAnswerResponseDbEntry? {
        // The same configuration always yields the same key, so it maps to one stored entry.
        val pk = generatePrimaryKeyForMultiAnswerResponse(configuration)
        val entry =
            write.query<MultiAnswerResponseDbEntry>("pk == \$0", pk)
                .first()
                .find()

        // An entry with this primary key gets overwritten, so first delete all of its existing
        // child responses, i.e. all entries in its responseIds list.
        entry?.responseIds?.let {
            if (it.isNotEmpty()) {
                write.delete(it)
            }
        }

        val dbEntry = if (entry != null) {
            // Resolves the queried entry to its latest version in this write. A null result makes
            // the method return null.
            write.findLatest(entry)
        } else {
            // Only a new entry gets pk, forDate and question. An existing entry keeps its own.
            MultiAnswerResponseDbEntry().apply {
                this.pk = pk
                this.forDate = configuration.convertForDateToString()
                configuration.question?.also { question = it }
            }
        }

        // Populate the entry and return the copy stored in the realm.
        return dbEntry?.let {
            it.populateFrom(response)
            write.copyToRealm(it)
        }
    }
}
