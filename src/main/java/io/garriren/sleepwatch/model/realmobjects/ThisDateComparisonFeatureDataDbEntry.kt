/*
 * Realm-stored record holding a comparison feature, distribution shape value and age-group
 * percentile.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject

class ThisDateComparisonFeatureDataDbEntry : RealmObject {
    var comparisonFeatureRaw = ""
    var distributionShapeRaw = 0L
    var ageGroupPercentile = 0.0
}
