/*
 * Declares an internal enum of eleven constants, one for each conditional widget kind.
 */
package io.garriren.sleepwatch.view.pages.today

internal enum class ConditionalWidget {
    Restedness,
    Fatigueness,
    SleepDisruption,
    SleepEfficiency,
    SleepingBloodO2,
    SleepingHRV,
    SleepingHeartRateDip,
    SleepingHeartRate,
    SleepingRespiratoryRate,
    SleepRhythm,
    SnoreWidget
}
