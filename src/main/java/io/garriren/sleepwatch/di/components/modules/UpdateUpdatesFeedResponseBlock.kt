/*
 * Realm write block that replaces the stored updates feed for one UpdateFeedType, using type.value
 * as the entry id. It deletes the entry's old items, and if no entry with that id exists it
 * creates and copies one in. It then fills the live entry from the response. Returns Unit on
 * success, or null when findLatest yields no live object.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.gson.updatesfeed.UpdateFeedType
import io.garriren.sleepwatch.model.realmobjects.UpdatesFeedInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.UpdatesFeedResponseDbEntry
import io.garriren.sleepwatch.network.responses.UpdatesFeedResponse
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.types.RealmList

internal class UpdateUpdatesFeedResponseBlock(
    private val type: UpdateFeedType,
    private val updatesFeedResponse: UpdatesFeedResponse,
) : (MutableRealm) -> Unit? {
    override fun invoke(writeBlocking: MutableRealm): Unit? {
        val existing: UpdatesFeedResponseDbEntry? =
            writeBlocking.query(
                UpdatesFeedResponseDbEntry::class,
                "id == $0", type.value,
            ).first()
                .find()

        val realmList: RealmList<UpdatesFeedInfoDbEntry>? = existing?.items
        // Old feed items are deleted from the realm, not just removed from the list, before the
        // new data is populated.
        if (existing != null && realmList?.isNotEmpty() == true) {
            // Reset previous data
            writeBlocking.delete(realmList)
        }

        val updatesFeed: UpdatesFeedResponseDbEntry? =
            if (existing == null) {
                writeBlocking.findLatest(
                    writeBlocking.copyToRealm(
                        UpdatesFeedResponseDbEntry().apply {
                            id = type.value
                        },
                    ),
                )
            } else {
                writeBlocking.findLatest(existing)
            }

        return updatesFeed?.let {
            it.populateFrom(updatesFeedResponse, type)
            Unit
        }
    }
}
