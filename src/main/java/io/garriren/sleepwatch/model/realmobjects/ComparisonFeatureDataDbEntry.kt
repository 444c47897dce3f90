/*
 * Persists one comparison feature as a Realm object, with two raw values and four percentile
 * values.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject

open class ComparisonFeatureDataDbEntry : RealmObject {
    /**
     * Default values give Realm the no-argument constructor it needs.
     */
    var comparisonFeatureRaw: String = ""

    var distributionShapeRaw: Long = 0

    var allPercentile: Double = 0.0
    var similarPercentile: Double = 0.0
    var ageGroupPercentile: Double = 0.0
    var ageSexGroupPercentile: Double = 0.0
}
