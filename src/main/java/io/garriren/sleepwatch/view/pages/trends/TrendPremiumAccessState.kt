/*
 * Marks whether a trend needs premium to open, to interpret, or neither.
 */
package io.garriren.sleepwatch.view.pages.trends

enum class TrendPremiumAccessState {
    REQUIRES_PREMIUM_TO_ACCESS,
    REQUIRES_PREMIUM_TO_INTERPRET,
    PREMIUM_NOT_REQUIRED
}
