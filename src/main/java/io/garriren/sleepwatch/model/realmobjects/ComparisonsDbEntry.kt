/*
 * Realm-persisted record pairing a version string with a list of comparison feature entries.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

class ComparisonsDbEntry : RealmObject {
    var version: String = ""
    /**
     * Defaults to an empty list, so new entries start with no data.
     */
    var data: RealmList<ComparisonFeatureDataDbEntry> = realmListOf()
}
