/*
 * Answers, inside a realm transaction, whether the first SleepInfoDbEntry whose forDate equals the
 * given string has already retrieved its auto tags from the server.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class SleepInfoDbEntryHasAutoTagsFromServerWrite(private val forDate: String) :
    (MutableRealm) -> Boolean {

    override fun invoke(write: MutableRealm): Boolean {
        // A missing entry yields true, the same answer as an entry already marked as retrieved.
        return write.query<SleepInfoDbEntry>("forDate == \$0", forDate).first().find()
            ?.hasRetrievedAutoTagsFromServer ?: true
    }
}
