/*
 * Realm-persisted snore segment storing its start and end, snore count, mean prediction and
 * sub-session index, plus an optional audio link and a list of sound bounds.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class TopSnoreSegmentDbEntry : RealmObject {
    /**
     * As the primary key, each stored entry needs its own distinct id.
     */
    @PrimaryKey
    var id: String = ""
    var start: Float = 0f
    var end: Float = 0f
    var snoreCount: Int = 0
    var predictionMean: Float = 0f
    var subSessionIndex: Int = 0
    var audioData: AudioDataDbEntry? = null
    var soundBounds: RealmList<SoundBoundDbEntry> = realmListOf()
}
