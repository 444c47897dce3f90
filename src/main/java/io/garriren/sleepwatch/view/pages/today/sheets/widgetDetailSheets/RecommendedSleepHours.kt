/*
 * Holds the low and high bounds of three bands as six Ints, with data-class equality and copy.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal data class RecommendedSleepHours(
    val recommendedLow: Int,
    val recommendedHigh: Int,
    val appropriateLow: Int,
    val appropriateHigh: Int,
    val notRecommendLow: Int,
    val notRecommendHigh: Int
)
