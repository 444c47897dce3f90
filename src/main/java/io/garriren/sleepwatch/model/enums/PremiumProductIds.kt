/*
 * Maps the premium subscription entry to its product ID string.
 */
package io.garriren.sleepwatch.model.enums

enum class PremiumProductIds(val value: String) {
    YearlySub("sw.gplay.score_and_comparisons.1y.40"),
}
