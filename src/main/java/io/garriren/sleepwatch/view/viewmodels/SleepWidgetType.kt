/*
 * Lists the sleep widget kinds; declaration order sets ordinals from SleepScore at 0 to SnoreGraph
 * at 14.
 */
package io.garriren.sleepwatch.view.viewmodels

enum class SleepWidgetType {
    SleepScore,
    ThreeDayTarget,
    TotalSleepTimeGoal,
    SleepEfficiency,
    SleepDisruption,
    Fatigueness,
    Restedness,
    Rhythm,
    RespiratoryRate,
    SleepingBloodO2,
    SleepingHRV,
    SleepingHeartRate,
    SleepingHeartRateDip,
    Snore,
    SnoreGraph
}
