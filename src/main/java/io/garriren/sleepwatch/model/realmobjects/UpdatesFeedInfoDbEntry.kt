/*
 * Converts an updates-feed item between its FeedInfo form and a Realm row, in both directions.
 * populateFrom copies a FeedInfo into this row: the enum is stored by name, nullable strings as
 * empty strings and the metadata object as JSON text. toFeedInfo reverses this, reading an empty
 * metaData back as null and an unmatched type name as a default entry.
 */
package io.garriren.sleepwatch.model.realmobjects

import com.google.gson.JsonParser
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedType
import io.realm.kotlin.types.RealmObject

/**
 * Stored form of a [FeedInfo]: the type by its name, the metadata object as JSON text.
 */
class UpdatesFeedInfoDbEntry : RealmObject {
    /**
     * Starts as a fresh nested row so populateFrom can fill it in place; toFeedInfo throws if it
     * has been set to null.
     */
    var createdAt: UpdatesFeedInfoCreatedAtDbEntry? = UpdatesFeedInfoCreatedAtDbEntry()
    var type: String = ""
    var title: String = ""
    var body: String = ""
    var unread: Boolean = false
    var insightTypeId: String = ""
    var lastViewedAt: UpdatesFeedInfoLastViewsAtDbEntry? = null
    var isCollectable: Boolean = false
    var isCollected: Boolean = false
    var isPremiumOnly: Boolean = false
    var isFreeOnly: Boolean = false
    var minRequiredAppBuild: String = ""
    var metaData: String = ""

    fun populateFrom(feedInfo: FeedInfo) {
        createdAt?.populateFrom(feedInfo.createdAt)
        type = feedInfo.feedType.name
        title = feedInfo.title
        body = feedInfo.body
        unread = feedInfo.unread
        insightTypeId = feedInfo.insightTypeId
        // Builds a new nested row only when the feed item has one; otherwise the field becomes
        // null, dropping any earlier value.
        lastViewedAt = feedInfo.lastViewedAt?.let { UpdatesFeedInfoLastViewsAtDbEntry().apply { populateFrom(it) } }
        isCollectable = feedInfo.isCollectable
        isCollected = feedInfo.isCollected
        isPremiumOnly = feedInfo.isPremiumOnly
        isFreeOnly = feedInfo.isFreeOnly
        // A null build is stored as "" and toFeedInfo passes "" back, so it never returns as null.
        minRequiredAppBuild = feedInfo.minRequiredAppBuild ?: ""
        metaData = feedInfo.metaData?.toString() ?: ""
    }

    fun toFeedInfo(): FeedInfo = FeedInfo(
        createdAt = createdAt!!.toFeedInfoCreatedAt(),
        type = FeedType.entries.firstOrNull { it.name == type } ?: FeedType.KeepItUp,
        title = title,
        body = body,
        unread = unread,
        insightTypeId = insightTypeId,
        lastViewedAt = lastViewedAt?.toLastViewedAt(),
        isCollectable = isCollectable,
        isCollected = isCollected,
        isPremiumOnly = isPremiumOnly,
        isFreeOnly = isFreeOnly,
        minRequiredAppBuild = minRequiredAppBuild,
        metaData = if (metaData.isEmpty()) null else JsonParser.parseString(metaData).asJsonObject
    )
}
