/*
 * Holds one sleep record as three strings: analysis value, start and end.
 */
package io.garriren.sleepwatch.util

internal data class SleepSample(
    val sleepAnalysis: String,
    val sleepAnalysisStart: String,
    val sleepAnalysisEnd: String
)
