/*
 * Groups the string-valued properties attached to a metric logging event. The trailing nullable
 * fields default to null, and those declared var can be set after construction.
 */
package io.garriren.sleepwatch.util

data class MetricLoggingEventProperties(
    val accountType: String,
    val localCurrentTime: String,
    val locale: String,
    val timezoneFromApp: String,
    val sleepTrackingMode: String,
    val hoursSinceOnboarding: String,
    val hourOfDay: String,
    val userSampleIds: List<String>,
    val purchaseToken: String? = null,
    var productId: String? = null,
    var from: String? = null,
    var selectedOnboardSurveyOptions: String? = null,
    var onboardSurvey2022081801: String? = null,
)
