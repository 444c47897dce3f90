/*
 * Realm-stored record of one sound span: its start and end, peak decibels, label, model prediction
 * and input URLs, with optional linked audio data.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

class SoundBoundDbEntry: RealmObject {

    var loudNoiseSpikeDetectionId: String = ""
    var start: Float = 0F
    var end: Float = 0F
    var maxDb: Float = 0F
    var label: String = ""
    var process: String = ""
    var model: String = ""
    var modelPrediction: Float = 0F
    var eventCount: Long = 0
    var modelInputURLs: RealmList<String> = realmListOf()

    /**
     * Nullable, so an entry can be stored without any linked audio data.
     */
    var audioData: AudioDataDbEntry? = null
}
