/*
 * Realm-persisted record of an audio recording: purged flag, url string, length and an optional
 * link to its format.
 */
package io.garriren.sleepwatch.model.realmobjects

class AudioDataDbEntry : io.realm.kotlin.types.RealmObject {
    public var isPurged: Boolean = false

    public var url: String = ""

    public var length: Double = 0.0

    /**
     * Realm Kotlin requires links to other RealmObjects to be nullable, so null here means no
     * format entry is linked.
     */
    public var recordingFormat: io.garriren.sleepwatch.model.realmobjects.RecordingFormatDbEntry? = null
}
