/*
 * Tests whether a score is at most 0.015, so exactly 0.015 counts as minimal.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal fun interface ScoreIsMinimal : (Double) -> Boolean {
    object Impl : ScoreIsMinimal {
        override fun invoke(score: Double): Boolean = score <= 0.015
    }
}
