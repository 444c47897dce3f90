/*
 * Realm-stored record holding a list of comparison feature data entries.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

class ThisDateComparisonsDbEntry : RealmObject {
    /**
     * Defaults to an empty list rather than null.
     */
    var data: RealmList<ThisDateComparisonFeatureDataDbEntry> = realmListOf()
}
