/*
 * Stores one timed activity sample as a Realm object and maps its activity value onto a sleep
 * state through fixed ranges.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepState
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject

class SleepActivitySampleDbEntry : RealmObject {
    var start: RealmInstant? = null
    var end: RealmInstant? = null
    /**
     * A sample whose activity is never set stays NaN and maps to SleepState.Nan.
     */
    var activity: Double = Double.NaN

    /**
     * sleep state derived from activity value.
     *
     * @return calculated sleep state.
     */
    fun toSleepState(): SleepState {
        // Ranges are checked top-down: 0.5 gives Restless and 0.05 gives Restful, while negatives,
        // NaN and infinity fall to Nan.
        return when (activity) {
            in 1.0..Double.MAX_VALUE -> SleepState.Active
            in 0.1..<1.0 -> SleepState.Restless
            in 0.0..<0.1 -> SleepState.Restful
            else -> SleepState.Nan
        }
    }
}
