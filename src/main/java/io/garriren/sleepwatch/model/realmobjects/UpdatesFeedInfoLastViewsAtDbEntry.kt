/*
 * Stores a feed's last-viewed UTC and local times in Realm, converting to and from
 * FeedInfoLastViewedAt.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoLastViewedAt
import io.realm.kotlin.types.RealmObject


class UpdatesFeedInfoLastViewsAtDbEntry : RealmObject {
    var utc:String =""
    var local:String =""


    fun populateFrom(feedInfoLastViewedAt: FeedInfoLastViewedAt?) {
        // Null input or null fields become empty strings.
        utc = feedInfoLastViewedAt?.utc?:""
        local = feedInfoLastViewedAt?.local?:""

    }

    fun toLastViewedAt()=FeedInfoLastViewedAt(utc, local)

}
