/*
 * Persists one span's start and end, average decibel level and per-key sound event counts in
 * Realm.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmDictionaryOf
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmObject

class EpochDecibleDbEntry : RealmObject {
    var start: Float = 0f
    var end: Float = 0f

    var avgDb: Float = 0f

    /**
     * Keys are strings, as Realm dictionaries require.
     */
    var soundEventCounts: RealmDictionary<Int> = realmDictionaryOf()
}
