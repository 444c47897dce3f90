/*
 * True only for scores above 0.07, so exactly 0.07 gives false.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal fun interface ScoreIsVeryHigh : (Double) -> Boolean {
    object Impl : ScoreIsVeryHigh {
        override fun invoke(score: Double): Boolean = score > 0.07
    }
}
