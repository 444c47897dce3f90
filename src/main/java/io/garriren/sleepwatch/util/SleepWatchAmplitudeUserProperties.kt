/*
 * Mutable user property holder; every field is a nullable string defaulting to null, set
 * individually.
 */
package io.garriren.sleepwatch.util

data class SleepWatchAmplitudeUserProperties(
    var aliasUUID: String? = null,
    var accountType: String? = null,
    var timezoneFromApp: String? = null,
    var sleepTrackingMode: String? = null,
    var hourOfDayOnboarded: String? = null,
    var onboardSurvey2022081801: String? = null,
)
