/*
 * Single product constant whose id property holds the product identifier string.
 */
package io.garriren.sleepwatch.util

enum class SleepWatchProductId(val id: String) {
    ScoreAndComparisons("sw.gplay.score_and_comparisons.1y.40")
}
