/*
 * Trend timeframe tabs, each carrying a one-letter code: D, W or M.
 */
package io.garriren.sleepwatch.view.pages.trends

enum class TrendTabTimeframe(val timeframe: String) {
    DAY("D"),
    WEEK("W"),
    MONTH("M"),
}
