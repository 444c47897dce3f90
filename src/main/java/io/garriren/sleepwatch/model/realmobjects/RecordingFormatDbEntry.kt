/*
 * Realm-stored description of an audio recording format; every field defaults to zero, false or
 * empty.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject

class RecordingFormatDbEntry : RealmObject {
    var sampleRate: Double = 0.0
    var format: String = ""
    var isFloat: Boolean = false
    var bit: Long = 0L
    var channels: Long = 0L
}
