/*
 * Holds one summary record as immutable values: a count with oldest and newest timestamps for each
 * metric, a sum for each source, timing figures, and date strings kept as plain text.
 */
package io.garriren.sleepwatch.network.RHR

/**
 * No field has a default, so every value must be passed at construction, and equality compares all
 * of them.
 */
data class CsvSummaryKeyRHR(
    val resting: MetricData,
    val active: MetricData,
    val steps:MetricData,
    val bpm: MetricData,
    val hrv: MetricData,
    val bps: MetricData,
    val bpd: MetricData,
    val watchExerciseTime: MetricData,
    val appleStandTime:MetricData,
    val workout:MetricData,
    val overallQueryTime: MetricData,
    val sleepAnalysis: MetricData,
    val respiratoryRate: MetricData,
    val wristTemperature: MetricData,
    val csvWriteTime: Double,
    val sources: List<SourceData>,
    val devices: MetricData,
    val maxBasal: Double,
    val dumpTimestamp: String,
    val validRange: DateRange,
    val expectedDates: List<String>,
    val overallQueryTimeNew: Double,
    val queryStartTime:String,
    val queryEndTime:String
) {
    /**
     * The timestamps stay strings, so nothing here parses them or checks their order.
     */
    data class MetricData(
        val count: Int,
        val oldestTimestamp: String,
        val newestTimestamp: String
    )

    /**
     * Names a source by name and bundle, with its sum as a Double.
     */
    data class SourceData(
        val sourceName: String,
        val sourceBundle: String,
        val sum: Double
    )

    /**
     * Start and end are unparsed strings, and nothing checks that start comes before end.
     */
    data class DateRange(
        val start: String,
        val end: String
    )
}
