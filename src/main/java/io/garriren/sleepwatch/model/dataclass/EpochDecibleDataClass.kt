/*
 * Average decibels over a start-to-end span, plus string-keyed sound event counts.
 */
package io.garriren.sleepwatch.model.dataclass

import java.util.HashMap

data class EpochDecibleDataClass(
    var start: Float,
    var end: Float,
    var avgDb: Float,
    var soundEventCounts: HashMap<String, String>
)
