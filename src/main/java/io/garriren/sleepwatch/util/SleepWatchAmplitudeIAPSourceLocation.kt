/*
 * Enumerates source locations, each carrying a string that is its constant name with a lowercase
 * first letter.
 */
package io.garriren.sleepwatch.util

/**
 * location, not name(), holds the reported string; the two differ in first-letter case.
 */
enum class SleepWatchAmplitudeIAPSourceLocation(val location: String) {
    Onboarding("onboarding"),
    AccountMenu("accountMenu"),
    TodayScoreWidget("todayScoreWidget"),
    SleepTimeComparison("sleepTimeComparison"),
    /**
     * From here most metrics come as an Interpretation and Comparison pair; SleepEfficiency has
     * only Interpretation.
     */
    SleepHrDipInterpretation("sleepHrDipInterpretation"),
    SleepHrDipComparison("sleepHrDipComparison"),
    SleepHrInterpretation("sleepHrInterpretation"),
    SleepHrComparison("sleepHrComparison"),
    SleepHrvInterpretation("sleepHrvInterpretation"),
    SleepHrvComparison("sleepHrvComparison"),
    SleepBloodOxInterpretation("sleepBloodOxInterpretation"),
    SleepBloodOxComparison("sleepBloodOxComparison"),
    SleepDisruptionInterpretation("sleepDisruptionInterpretation"),
    SleepDisruptionComparison("sleepDisruptionComparison"),
    SleepRhythmInterpretation("sleepRhythmInterpretation"),
    SleepRhythmComparison("sleepRhythmComparison"),
    SleepRrInterpretation("sleepRrInterpretation"),
    SleepRrComparison("sleepRrComparison"),
    SleepEfficiencyInterpretation("sleepEfficiencyInterpretation"),
    /**
     * Trends-prefixed constants follow, one per trend metric with no pairing.
     */
    TrendsSwScore("trendsSwScore"),
    TrendsAvgSleepingHR("trendsAvgSleepingHR"),
    TrendsHrDip("trendsHrDip"),
}
