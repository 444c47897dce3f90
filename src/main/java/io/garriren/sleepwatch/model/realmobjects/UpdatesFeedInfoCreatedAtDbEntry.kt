/*
 * Stores a feed item's creation time in Realm and converts it back, keeping the UTC and timezone
 * strings as given and holding the local Date as a RealmInstant.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoCreatedAt
import io.garriren.sleepwatch.util.toLocalDateTime
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import java.time.ZoneOffset
import java.util.Date

class UpdatesFeedInfoCreatedAtDbEntry: RealmObject {
    var utc: String = ""
    var local: RealmInstant = RealmInstant.now()
    var timezone: String = ""

    fun populateFrom(feedInfoCreatedAt:FeedInfoCreatedAt) {
        utc = feedInfoCreatedAt.utc
        // Only whole epoch seconds are kept and nanoseconds are set to 0, so a Date 1.750 s after
        // the epoch is stored as 1 s.
        local = RealmInstant.from( feedInfoCreatedAt.local.toInstant().epochSecond, 0)
        timezone = feedInfoCreatedAt.timezone
    }

    fun toFeedInfoCreatedAt(): FeedInfoCreatedAt {
        // The local date-time is read back as if at UTC offset zero to build the Date.
        val date: Date = Date.from(local.toLocalDateTime().toInstant(ZoneOffset.UTC))
        return FeedInfoCreatedAt(utc = utc,local=date,timezone = timezone)
    }

}
