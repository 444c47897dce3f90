/*
 * Describes each data source by a package name, which getCsvSummary sends as sourceBundle, and
 * eight flags for which metrics it syncs.
 */
package io.garriren.sleepwatch.util

/**
 * The two constants differ only in syncsTotalCalories, false for the first and true for the
 * second.
 */
enum class TrackingModeDataSource(
    val packageName: String,
    val syncsSleep: Boolean,
    val syncsHeartRate: Boolean,
    val syncsHrvRmssd: Boolean,
    val syncsExercise: Boolean,
    val syncsOxSat: Boolean,
    val syncsRespiratoryRate: Boolean,
    val syncsSteps: Boolean,
    val syncsTotalCalories: Boolean,
) {
    // shealth
    SAMSUNG_GALAXY_WATCH_OR_RING(
        "com.sec.android.app.shealth",
        true,
        true,
        true,
        true,
        true,
        true,
        true,
        false,
    ),

    // - fitbit
    GOOGLE_FITBIT_OR_PIXEL_WATCH(
        "com.fitbit.FitbitMobile",
        true,
        true,
        true,
        true,
        true,
        true,
        true,
        true,
    ), // also pixel watch
}
