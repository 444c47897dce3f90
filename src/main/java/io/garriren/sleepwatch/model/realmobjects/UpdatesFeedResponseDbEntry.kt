/*
 * Stores an updates feed response in Realm. populateFrom copies the network response's items,
 * unread count and creation time into this object and its child entries, and toUpdatesFeedResponse
 * rebuilds a response from those stored values.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoCreatedAt
import io.garriren.sleepwatch.model.gson.updatesfeed.UpdateFeedType
import io.garriren.sleepwatch.network.responses.UpdatesFeedResponse
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class UpdatesFeedResponseDbEntry : RealmObject {
    @PrimaryKey
    var id: Int = 0
    var items: RealmList<UpdatesFeedInfoDbEntry> = realmListOf()
    var unreadCount: Int = 0
    var createdAt: UpdatesFeedInfoCreatedAtDbEntry? = UpdatesFeedInfoCreatedAtDbEntry()

    fun populateFrom(updatesFeedResponse: UpdatesFeedResponse, type: UpdateFeedType) {
        updatesFeedResponse.items?.map {
            val responseDbEntry = UpdatesFeedInfoDbEntry()
            responseDbEntry.populateFrom(it)
            responseDbEntry
        }?.let {
            // addAll appends, so calling populateFrom twice on one entry accumulates items; a null
            // item list leaves the current items unchanged.
            this.items.addAll(it)
        }
        this.unreadCount = updatesFeedResponse.unreadCount
        // If createdAt has been set to null, the response timestamp is not stored.
        this.createdAt?.populateFrom(updatesFeedResponse.createdAt)
    }

    fun toUpdatesFeedResponse(): UpdatesFeedResponse {
        val itemList = items.map {
            it.toFeedInfo()
        }

        // Throws when createdAt is null; the default instance keeps it non-null unless it is
        // assigned null.
        val createdAt : FeedInfoCreatedAt = createdAt!!.toFeedInfoCreatedAt()

        return UpdatesFeedResponse(itemList, unreadCount, createdAt)
    }
}
